package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.AttentClass;
import com.bralevo.student.model.AttentTeacher;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MeAttentionActivityTest extends AppTest {

	/** 我的关注: each tab lists public/attention of its type; a tab with no follows shows its empty panel, and only its label is lit. */
	@Test
	public void tabsListFollowsByType() throws Exception {
		login();
		post("public/addAttention", "type", "2", "contentID", "3");
		final MeAttentionActivity a = Robolectric.buildActivity(MeAttentionActivity.class).setup().get();
		await(() -> rows(a, R.id.attent_class_listview).getCount() == 1);
		assertEquals("博学理科工作室", ((AttentClass) rows(a, R.id.attent_class_listview).getItem(0)).getName());
		a.findViewById(R.id.me_atten_teacher).performClick();
		await(() -> rows(a, R.id.attent_teacher_listview).getCount() == 1);
		assertEquals("陈静", ((AttentTeacher) rows(a, R.id.attent_teacher_listview).getItem(0)).getName());
		a.findViewById(R.id.me_atten_course).performClick();
		await(() -> a.findViewById(R.id.attent_course_linear_fail).getVisibility() == View.VISIBLE);
		int lit = a.getResources().getColor(R.color.yuyue_press);
		assertEquals(lit, ((TextView) a.findViewById(R.id.me_atten_course)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.text_color), ((TextView) a.findViewById(R.id.me_atten_class)).getCurrentTextColor());
	}
}
