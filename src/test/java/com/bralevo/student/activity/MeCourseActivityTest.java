package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.MyGuanZhu;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MeCourseActivityTest extends AppTest {

	/** 我的课程 from 我: no bookings → the panel whose buttons open nearby organizations / teachers; 关注 lists followed courses, a row opens the course. */
	@Test
	public void noBookingsPanelAndFollowedCourses() throws Exception {
		login();
		post("public/addAttention", "type", "3", "contentID", "3");
		final MeCourseActivity a = Robolectric.buildActivity(MeCourseActivity.class).setup().get();
		await(() -> a.findViewById(R.id.course_yuyue_linear_fail).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.btn_yuyue_searchfor_class).performClick();
		Intent near = shadowOf(a).getNextStartedActivity();
		assertEquals(NearClassActivity.class.getName(), near.getComponent().getClassName());
		assertEquals("附近机构", near.getStringExtra("class"));
		a.findViewById(R.id.btn_yuyue_searchfor_teacher).performClick();
		assertEquals(NearTeacherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.me_course_guanzhu).performClick();
		await(() -> rows(a, R.id.guanzhu_listview).getCount() == 1);
		assertEquals("高二物理力学专题", ((MyGuanZhu) rows(a, R.id.guanzhu_listview).getItem(0)).getName());
		row(a, R.id.guanzhu_listview, 0).findViewById(R.id.yuyue_coursegz_linear).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
	}
}
