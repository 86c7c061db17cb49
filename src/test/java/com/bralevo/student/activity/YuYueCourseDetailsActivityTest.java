package com.bralevo.student.activity;

import static com.bralevo.student.activity.CourseDetailActivityTest.down;
import static com.bralevo.student.activity.CourseDetailActivityTest.icon;
import static com.bralevo.student.activity.CourseDetailActivityTest.loginElsewhere;
import static com.bralevo.student.activity.CourseDetailActivityTest.open;
import static com.bralevo.student.activity.CourseDetailActivityTest.prompt;
import static com.bralevo.student.activity.CourseDetailActivityTest.started;
import static com.bralevo.student.activity.CourseDetailActivityTest.text;
import static com.bralevo.student.activity.CourseDetailActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class YuYueCourseDetailsActivityTest extends AppTest {

	/** A booking's row under My courses opens the booked course: its pages without sign-up, follow (a failed request or an expired login leaves it usable), the prompt when logged out, a share link with the course id; a reply that comes while it is in the background. */
	@Test
	public void opensBookedCourse() throws Exception {
		login();
		assertEquals("0", post("course/addStudent", "contentID", "3", "type", "0", "name", "王小明", "tel", "13800138000").optString("code"));
		MeCourseActivity my = Robolectric.buildActivity(MeCourseActivity.class).setup().get();
		await(() -> my.findViewById(R.id.yuyue_course_linear) != null);
		my.findViewById(R.id.yuyue_course_linear).performClick();
		Intent i = started(my);
		assertEquals(YuYueCourseDetailsActivity.class.getName(), i.getComponent().getClassName());
		YuYueCourseDetailsActivity a = open(YuYueCourseDetailsActivity.class, i.getStringExtra("id"), 4);
		assertEquals("高二物理力学专题", text(a, R.id.course_detail_name));
		assertEquals("每课时长:2.0小时", text(a, R.id.course_detail_keshi));
		assertEquals("广东省深圳市罗湖区人民南路2002号", text(a, R.id.course_detail_address));
		assertEquals("受力分析、牛顿定律与能量守恒。", text(a, R.id.three_tv_content));
		assertEquals("博学理科工作室", text(a, R.id.nine_name));
		assertNull(a.findViewById(R.id.course_edit_name));
		a.findViewById(R.id.title_right_guanzhu).performClick();
		toast("关注成功");
		assertEquals(R.drawable.guanzhu_yes, icon(a));
		a.findViewById(R.id.title_right_guanzhu).performClick();
		down(true); // the login check went out; the unfollow fails, then the login check itself
		toast("取消关注失败");
		assertTrue(a.findViewById(R.id.title_right_guanzhu).isEnabled());
		a.findViewById(R.id.title_right_guanzhu).performClick();
		settle();
		down(false);
		assertEquals(R.drawable.guanzhu_yes, icon(a));
		assertTrue(a.findViewById(R.id.title_right_guanzhu).isEnabled());
		loginElsewhere(); // login expired
		a.findViewById(R.id.title_right_guanzhu).performClick();
		settle();
		assertTrue(a.findViewById(R.id.title_right_guanzhu).isEnabled());
		post("user/logOut");
		a.findViewById(R.id.title_right_guanzhu).performClick();
		prompt().findViewById(R.id.relative_no).performClick();
		assertTrue(a.findViewById(R.id.title_right_guanzhu).isEnabled());
		a.findViewById(R.id.share_to_weixin).performClick();
		assertTrue(((WXWebpageObject) IWXAPI.lastReq.message.mediaObject).webpageUrl.endsWith("/course/detailHTML5?id=3"));

		// the course comes while the screen is in the background: it shows when the screen is back
		ActivityController<YuYueCourseDetailsActivity> c = Robolectric.buildActivity(YuYueCourseDetailsActivity.class, i).create().start().resume().pause().stop();
		settle();
		YuYueCourseDetailsActivity b = c.restart().resume().get();
		await(() -> b.findViewById(R.id.nine_name) != null);
		assertEquals("高二物理力学专题", text(b, R.id.course_detail_name));
		settle(); // its images
	}
}
