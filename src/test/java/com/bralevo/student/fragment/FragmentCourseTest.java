/*
 * Drives the 课程 tab as a logged-in user with eleven bookings. It covers the first page of 10,
 * pulling one more, switching away and back, canceling through a confirmation dialog, and opening
 * a row.
 */
package com.bralevo.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.activity.YuYueCourseDetailsActivity;
import com.bralevo.student.model.MyCourse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragmentCourseTest extends AppTest {

	/** 课程 tab, logged in: bookings come 10 a page, shown again from page 1 (not doubled) when the tab comes back; after 查看更多, 取消预约 (confirmed) deletes that booking and its row goes; a row opens the booked course. */
	@Test
	public void bookingsPageCancelAndOpen() throws Exception {
		login();
		// Values of i from 10 to 20 give eleven bookings, phones 13900000010 to 13900000020: one
		// more than a page.
		for (int i = 10; i < 21; i++) {
			post("course/addStudent", "contentID", "4", "name", "小明", "tel", "139000000" + i);
		}
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_course).performClick();
		// The list view exists only once the tab's content is built, so its presence is checked
		// before its rows.
		await(() -> home.findViewById(R.id.yuyue_listview) != null && rows(home, R.id.yuyue_listview).getCount() == 10);
		loadMore(home, R.id.yuyue_listview);
		await(() -> rows(home, R.id.yuyue_listview).getCount() == 11);
		home.findViewById(R.id.me_course_guanzhu).performClick();
		home.findViewById(R.id.me_course_yuyue).performClick();
		settle();
		// 10 rather than 21 shows that the reload replaced the earlier rows instead of appending
		// to them.
		assertEquals(10, rows(home, R.id.yuyue_listview).getCount());
		loadMore(home, R.id.yuyue_listview);
		await(() -> rows(home, R.id.yuyue_listview).getCount() == 11);
		// Id of the eleventh booking, the one from page 2, kept to prove it is gone both locally
		// and on the gateway.
		String id = ((MyCourse) rows(home, R.id.yuyue_listview).getItem(10)).getId();
		row(home, R.id.yuyue_listview, 10).findViewById(R.id.yuyue_delete).performClick();
		// The cancel only proceeds after the dialog's confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_linear_sure).performClick();
		await(() -> rows(home, R.id.yuyue_listview).getCount() == 10);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 10; i++) {
			assertFalse(id.equals(((MyCourse) rows(home, R.id.yuyue_listview).getItem(i)).getId()));
		}
		// A page size of 20 covers all remaining bookings; the match is on the JSON text "id":"…".
		assertFalse(post("course/mystudent", "pageSize", "20").toString().contains("\"id\":\"" + id + "\""));
		row(home, R.id.yuyue_listview, 0).findViewById(R.id.yuyue_course_linear).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(YuYueCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Every booking is for contentID 4, so the opened course id is "4".
		assertEquals("4", next.getStringExtra("id"));
	}
}
