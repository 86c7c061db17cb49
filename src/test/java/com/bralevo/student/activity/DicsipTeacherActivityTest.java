/*
 * Checks the teacher-list screen's panels through the statically imported ListScreens helpers. The
 * single test opens the screen with a title and subject extra, drills through grade and subject
 * lists, opens the sort panel, then uses the filter panel's category, area and years rows,
 * checking each label before submitting and going back.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.ListScreens.*;
import static org.junit.Assert.*;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import org.junit.Test;

public class DicsipTeacherActivityTest extends AppTest {

	/** Grade panel with FragmentDiscipAll, subject strip with FragmentDiscipAll2, sort and filter panels. */
	@Test
	public void panelsWork() throws Exception {
		DicsipTeacherActivity a = start(DicsipTeacherActivity.class, "teacher", "附近教师", "type", "数学");
		assertEquals("附近教师", text(a, R.id.title_textView));
		assertTrue(shown(a, R.id.btn_map1));
		tap(a, R.id.discip_linear_all1);
		assertTrue(shown(a, R.id.discip_grade1));
		pick(a, R.id.listview_grade1, "初中数学");
		pick(a, R.id.listview_threemudidi, "七年级数学");

		tap(a, R.id.discip_linear_sequence1);
		assertTrue(shown(a, R.id.discip_paixu1));
		// Opening the sort panel closes the grade panel opened earlier.
		assertFalse(shown(a, R.id.discip_grade1));
		tap(a, R.id.discip_linear_filter1);
		tap(a, R.id.discip_relative_fenlei1);
		assertTrue(shown(a, R.id.horz1));
		pick(a, R.id.grid1, "英语");
		pick(a, R.id.hori_listview_grade1, "小学英语");
		pick(a, R.id.horz_listview_threemudidi, "三年级英语");
		assertEquals("：三年级英语", text(a, R.id.discip_text_obName));
		tap(a, R.id.discip_linear_all1);
		pick(a, R.id.listview_grade1, "初中英语");
		tap(a, R.id.discip_linear_filter1);
		tap(a, R.id.discip_relative_fanwei1);
		tap(a, R.id.discip_linear_nanshan1);
		assertEquals("：南山区", text(a, R.id.discip_address1));
		tap(a, R.id.discip_relative_shichang1);
		tap(a, R.id.discip_linear_5year1);
		// The years label ends with a tab character, so the expected text includes it.
		assertEquals("：5-8年\t", text(a, R.id.discip_text_shichang1));
		tap(a, R.id.discip_submit1);
		// Submitting closes the filter panel.
		assertFalse(shown(a, R.id.discip_shaixuan1));
		back(a);
	}
}
