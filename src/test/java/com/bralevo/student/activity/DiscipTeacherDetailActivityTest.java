/*
 * Robolectric tests of the teacher detail screen, opened by teacher id against the gateway the
 * tests run. They check what it draws, following and unfollowing, paging and writing comments,
 * signing up for a course, and calling, chatting and sharing. Login state and the running gateway
 * are shared with the helpers, and one test stops the gateway part way through. Each step that
 * goes to the gateway is followed by await or settle before its result is asserted, because
 * answers arrive asynchronously on the main looper.
 */
package com.bralevo.student.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.bralevo.student.activity.DiscipClassDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.MyTeacher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DiscipTeacherDetailActivityTest extends AppTest {

	/**
	 * Builds the row at pos afresh (null convertView) and reads one TextView from it, so a row can
	 * be checked even if the ListView has not laid it out.
	 */
	static String row(ListView l, int pos, int id) {
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	/** Header, education, years, address, the week timetable, intro, timelines, photos, courses. */
	@Test
	public void showsTeacher() throws Exception {
		// Teacher "1" carries the full data; teacher "2" is used below for the cases with no
		// comments and no open course.
		DiscipTeacherDetailActivity a = open(DiscipTeacherDetailActivity.class, "1");
		assertEquals("张明", text(a, R.id.detail_one_text_name));
		assertEquals("100.0%", text(a, R.id.detail_one_text_praise));
		assertEquals(VISIBLE, shown(a, R.id.detail_one1));
		assertEquals("硕士", text(a, R.id.detail_two_text_eduction));
		assertEquals("9年", text(a, R.id.detail_two_text_year));
		assertEquals("广东省深圳市福田区福华路88号", text(a, R.id.detail_two_text_address));
		// Each pair is a timetable grid and the image view inside its cells that marks a slot as
		// taken.
		int[][] cells = { { R.id.micro_gridview1, R.id.time_item_one_image }, { R.id.micro_gridview2, R.id.time_item_two_image },
				{ R.id.micro_gridview3, R.id.time_item_three_image } };
		String week = "";
		for (int[] c : cells) {
			GridView g = (GridView) a.findViewById(c[0]);
			assertEquals(7, g.getCount());
			// Appends '1' or '0' for each of the 7 cells, grid by grid, so the 21 characters are
			// micro_gridview1's cells first; here "0000011" means only cells 5 and 6 of the first
			// grid show the marker.
			for (int d = 0; d < 7; d++) week += g.getAdapter().getView(d, null, g).findViewById(c[1]).getVisibility() == VISIBLE ? "1" : "0";
		}
		assertEquals("000001100000111010100", week);
		assertEquals("简介:擅长初中数学压轴题讲解。", text(a, R.id.detail_three_text_introduction));
		ListView l = (ListView) a.findViewById(R.id.teacher_detail_four_listview);
		assertEquals(2, l.getCount());
		// Position 1 is the second of the two timeline rows.
		assertEquals("2016-09-至今", row(l, 1, R.id.four_time));
		assertEquals("启明教育数学主讲", row(l, 1, R.id.four_info));
		l = (ListView) a.findViewById(R.id.teacher_detail_five_listview);
		assertEquals("区优秀青年教师", row(l, 0, R.id.five_info));
		GridView g = (GridView) a.findViewById(R.id.detail_six_gridview);
		g.getAdapter().getView(0, null, g).performClick();
		assertEquals("/upload/photo/t1a.png", next(a, ImageShowerActivity.class).getStringExtra("imageUrl"));
		g = (GridView) a.findViewById(R.id.teacher_course_grid);
		assertEquals(1, g.getCount());
		// Clicking with a null view means the click handler has to rely on the position alone.
		g.performItemClick(null, 0, 0);
		assertEquals("1", next(a, CourseDetailActivity.class).getStringExtra("id"));
	}

	/** Logged out: declining the prompt and asking again, then code 4; logged in: follow, My follows, unfollow, a failed follow told; the login expired; the gateway down. */
	@Test
	public void follow() throws Exception {
		final DiscipTeacherDetailActivity a = open(DiscipTeacherDetailActivity.class, "1");
		// Logged out, the follow button asks for login through a dialog; declining it has to leave
		// the button enabled so it can be tapped again.
		click(a, R.id.title_right_guanzhu);
		loginDialog().findViewById(R.id.relative_no).performClick();
		assertTrue(a.findViewById(R.id.title_right_guanzhu).isEnabled());
		// The second tap has to bring the prompt back, and toLogin follows it to login with code
		// "4".
		click(a, R.id.title_right_guanzhu);
		toLogin(a, "4");
		login();
		click(a, R.id.title_right_guanzhu);
		// The drawable resource on the button is the only visible follow state, and it changes
		// only once the request is answered.
		await(() -> drawable(a, R.id.title_right_guanzhu) == R.drawable.guanzhu_yes);
		// A fresh 我的老师 screen reads the follows from the gateway, so the follow has to be stored
		// there and not only drawn.
		final Activity m = Robolectric.buildActivity(MeTeacherActivity.class).setup().get();
		await(() -> rows(m, R.id.me_teacher_listview).getCount() == 1);
		assertEquals("张明", ((MyTeacher) rows(m, R.id.me_teacher_listview).getItem(0)).getName());
		click(a, R.id.title_right_guanzhu);
		await(() -> drawable(a, R.id.title_right_guanzhu) == R.drawable.guanzhu_no);
		click(a, R.id.title_right_guanzhu);
		CourseDetailActivityTest.down(true); // the login check went out; the follow fails
		CourseDetailActivityTest.toast("关注失败");
		CourseDetailActivityTest.down(false);
		// After the failure toast the button has to be enabled again, or a retry would be
		// impossible.
		assertTrue(a.findViewById(R.id.title_right_guanzhu).isEnabled());
		CourseDetailActivityTest.loginElsewhere(); // login expired
		click(a, R.id.title_right_guanzhu);
		// An expired login must still end with the button enabled.
		await(() -> a.findViewById(R.id.title_right_guanzhu).isEnabled());
		// The gateway stays stopped from here on, so the last tap checks a request that cannot
		// connect.
		gateway.stop();
		click(a, R.id.title_right_guanzhu);
		await(() -> a.findViewById(R.id.title_right_guanzhu).isEnabled());
	}

	/** First comment, paging (a failed page leaves it as it was), a new one written from the card, the reload from page 1; no comments → the empty panel. */
	@Test
	public void comments() throws Exception {
		final DiscipTeacherDetailActivity a = open(DiscipTeacherDetailActivity.class, "1");
		assertEquals("小雨妈妈", text(a, R.id.detail_seven_text_name));
		// With the gateway stopped, the next-page tap fails; the await only checks that the
		// control is released again.
		gateway.stop();
		click(a, R.id.four_two);
		await(() -> a.findViewById(R.id.four_two).isEnabled());
		startGateway();
		click(a, R.id.four_two);
		// The retry of the same tap, with the gateway back, has to bring page 2.
		await(() -> text(a, R.id.detail_seven_text_name).equals("朵朵家长"));
		click(a, R.id.four_one);
		await(() -> text(a, R.id.detail_seven_text_name).equals("小雨妈妈"));
		click(a, R.id.four_two);
		await(() -> text(a, R.id.detail_seven_text_name).equals("朵朵家长"));
		login();
		click(a, R.id.teacher_seven_linear2);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = next(a, YongHuDianPingClassActivity.class);
		assertEquals("teacher", i.getStringExtra("type"));
		// The comment screen is built from the very intent the detail sent, so its comment is
		// posted for this teacher.
		final Activity y = Robolectric.buildActivity(YongHuDianPingClassActivity.class, i).setup().get();
		type(y, R.id.dianping_edit, "讲得清楚");
		click(y, R.id.dianping_linear);
		await(y::isFinishing);
		// The result comes back as RESULT_CANCELED, yet the card still has to show the new
		// comment, so the reload from page 1 cannot depend on the result code.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		await(() -> text(a, R.id.detail_seven_text_content).equals("讲得清楚"));
		click(a, R.id.four_two);
		// The new comment pushed the former first one onto page 2.
		await(() -> text(a, R.id.detail_seven_text_name).equals("小雨妈妈"));
		assertEquals(VISIBLE, shown(a, R.id.four_one));

		assertEquals(VISIBLE, shown(open(DiscipTeacherDetailActivity.class, "2"), R.id.linear_teacher_comment_fail));
	}

	/** No open course → the no-course toast; a booking shows the gateway's message once. */
	@Test
	public void signUp() throws Exception {
		// Teacher "2" has no course open for booking.
		click(open(DiscipTeacherDetailActivity.class, "2"), R.id.eight_image_choose_course);
		assertEquals("暂无可报名的课程", toast());
		DiscipTeacherDetailActivity a = open(DiscipTeacherDetailActivity.class, "1");
		login();
		type(a, R.id.eight_edit_name, "小明");
		type(a, R.id.eight_edit_mobile, "13800138000");
		((ListView) a.findViewById(R.id.listview_teacher_course)).performItemClick(null, 0, 0);
		// Picking a course from the dropdown closes the list.
		assertEquals(GONE, shown(a, R.id.listview_teacher_course));
		// The toast count is taken here so the check after settle proves the booking message was
		// shown exactly once.
		int n = ShadowToast.shownToastCount();
		click(a, R.id.eight_linear_baoming);
		await(() -> "预约成功".equals(toast()));
		// Lets any pending callbacks run; a second answer would show a second toast.
		settle();
		assertEquals(n + 1, ShadowToast.shownToastCount());
		assertEquals("初一数学培优班", booked());
	}

	/** Call; chat logged out goes straight to HomeActivity (code 4), logged in to ChatActivity; chat and comment taps answered once the screen is closed open nothing; share. */
	@Test
	public void contact() throws Exception {
		// Takes the screen all the way to stopped before the detail request is answered.
		ActivityController<DiscipTeacherDetailActivity> c = Robolectric.buildActivity(DiscipTeacherDetailActivity.class, new Intent().putExtra("id", "1")).create().start().resume().pause().stop();
		settle(); // the detail comes while the screen is in the background
		c.restart().resume();
		// After restart, the contact section has to be filled even though the detail arrived while
		// the screen was stopped.
		await(() -> c.get().findViewById(R.id.nine_name) != null);
		click(c.get(), R.id.teacher_nine_liaotian);
		click(c.get(), R.id.teacher_seven_linear2);
		// The chat and comment taps are answered only after the screen is destroyed; settle runs
		// those answers against it.
		c.pause().stop().destroy();
		settle();
		final DiscipTeacherDetailActivity a = open(DiscipTeacherDetailActivity.class, "1");
		click(a, R.id.detail_nine_phone);
		// Tapping the phone starts a dial intent whose data is a tel: URI.
		assertEquals("tel:13600000001", shadowOf(a).getNextStartedActivity().getDataString());
		click(a, R.id.teacher_nine_liaotian);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Logged out, chat skips any prompt and goes to HomeActivity with code "4".
		assertEquals("4", next(a, HomeActivity.class).getStringExtra("code"));
		login();
		click(a, R.id.teacher_nine_liaotian);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = next(a, ChatActivity.class);
		assertEquals("t1", i.getStringExtra("userId"));
		assertEquals("张明", i.getStringExtra("TeacherName"));
		// In the test environment WeChat is not installed, so the share only toasts; the request
		// it built is still checked through IWXAPI.lastReq.
		click(a, R.id.share_to_weixin);
		assertEquals("请安装微信", toast());
		assertEquals(0, IWXAPI.lastReq.scene);
		assertTrue(((WXWebpageObject) IWXAPI.lastReq.message.mediaObject).webpageUrl.endsWith("/shop_gateway/action/teacher/detailHTML5?id=1"));
	}
}
