package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.ui.DefinedScrollView;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.HttpUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailActivityTest extends AppTest {
	static final String GW = "http://203.0.113.10:8700/shop_gateway/action/";

	/** Starts a course screen as its callers do (extra id) and waits for its pages. */
	static <T extends Activity> T open(Class<T> screen, String id, int pages) throws Exception {
		T a = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
		await(() -> ((DefinedScrollView) a.findViewById(R.id.course_definedview)).getChildCount() == pages && a.findViewById(R.id.nine_name) != null);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int icon(Activity a) {
		return shadowOf(a.findViewById(R.id.title_right_guanzhu).getBackground()).getCreatedFromResId();
	}

	static Intent started(Activity a) throws Exception {
		Intent[] i = new Intent[1];
		await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	static Dialog prompt() throws Exception {
		await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static void toast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** From now on every request fails (the gateway answers 404), or goes through again. */
	static void down(boolean down) {
		String gw = System.getProperty("gateway");
		System.setProperty("gateway", down ? gw + "/down" : gw.replace("/down", ""));
	}

	/** The account logs in on another device: this session has expired. */
	static void loginElsewhere() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(HttpUtil.toGateway(GW + "user/login")).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write("phone=13800138000&pwd=123456".getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	/** Course 1: cover, name, 课次 and 每课时长, grade, subject, price, places left, dates, address, description, contact; no 每课时长 without 课次. */
	@Test
	public void showsCourse() throws Exception {
		CourseDetailActivity a = open(CourseDetailActivity.class, "1", 5);
		assertEquals("课程详情", text(a, R.id.title_textView));
		assertEquals("初一数学培优班", text(a, R.id.course_detail_name));
		assertEquals("课次:20次课", text(a, R.id.course_detail_keci));
		assertEquals("每课时长:1.5小时", text(a, R.id.course_detail_keshi));
		assertEquals("学段:七年级", text(a, R.id.course_detail_xueduan));
		assertEquals("学科:数学", text(a, R.id.course_detail_xueke));
		assertEquals("¥1800元", text(a, R.id.course_detail_price));
		assertEquals("课程剩余名额: 8", text(a, R.id.course_detail_nums));
		assertEquals("辅导时间：2027-03-01至2027-07-10", text(a, R.id.course_detail_endtime));
		assertEquals("广东省深圳市福田区深南大道6008号301室", text(a, R.id.course_detail_address));
		assertEquals("有理数、方程与几何初步的系统提升。", text(a, R.id.three_tv_content));
		assertEquals("启明教育", text(a, R.id.nine_name));
		await(() -> ((ImageView) a.findViewById(R.id.course_detail_image)).getDrawable() != null);

		// a course whose 课次 is not set: no 每课时长
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/data.json")), "UTF-8"));
		d.getJSONArray("course").getJSONObject(0).remove("courseTimes");
		restartWith(d);
		CourseDetailActivity b = open(CourseDetailActivity.class, "1", 5);
		assertEquals("", text(b, R.id.course_detail_keshi));
		settle(); // its images
	}

	/** No follow icon while the course has not come; follow while logged out: the prompt (取消 keeps the icon usable), 去登录 → 我 tab, login returns here; then follow, unfollow (a failed request keeps the icon usable); an expired session opens LoginActivity. */
	@Test
	public void followAndUnfollow() throws Exception {
		down(true);
		CourseDetailActivity none = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		settle();
		down(false);
		assertFalse(shown(none, R.id.title_right_guanzhu));
		CourseDetailActivity a = open(CourseDetailActivity.class, "1", 5);
		View follow = a.findViewById(R.id.title_right_guanzhu);
		assertEquals(R.drawable.guanzhu_no, icon(a));
		follow.performClick();
		Dialog d = prompt();
		assertFalse(shadowOf(d).isCancelable());
		d.findViewById(R.id.relative_no).performClick();
		assertTrue(follow.isEnabled());
		follow.performClick();
		prompt().findViewById(R.id.relative_ok).performClick();
		Intent i = started(a);
		assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("5", i.getStringExtra("code"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, i).setup().get();
		await(() -> home.findViewById(R.id.login_btn_login).isShown());
		((EditText) home.findViewById(R.id.login_edit_mobile)).setText("13800138000");
		((EditText) home.findViewById(R.id.login_edit_pwd)).setText("123456");
		home.findViewById(R.id.login_btn_login).performClick();
		await(home::isFinishing);
		assertFalse(a.isFinishing());

		follow.performClick();
		down(true); // the login check went out; the follow fails, then the login check itself
		toast("关注失败");
		assertTrue(follow.isEnabled());
		follow.performClick();
		settle();
		down(false);
		assertEquals(R.drawable.guanzhu_no, icon(a));
		assertTrue(follow.isEnabled());
		follow.performClick();
		toast("关注成功");
		assertEquals(R.drawable.guanzhu_yes, icon(a));
		follow.performClick();
		toast("删除成功");
		assertEquals(R.drawable.guanzhu_no, icon(a));

		loginElsewhere();
		follow.performClick();
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(follow.isEnabled());
	}

	/** Comments: the empty panel, a review (type course) reloads page 1, the arrows page (a page that fails to come keeps them working), and paging restarts after a reload; a middle page shows both arrows. */
	@Test
	public void commentsPageAndReview() throws Exception {
		login();
		CourseDetailActivity a = open(CourseDetailActivity.class, "3", 5);
		assertTrue(shown(a, R.id.linear_course_comment_fail));
		assertFalse(shown(a, R.id.course_seven_linear));
		review(a, "讲得清楚");
		assertEquals("小明家长", text(a, R.id.course_detail_seven_text_name));
		assertEquals(R.drawable.eight_5, shadowOf(a.findViewById(R.id.course_detail_seven_image).getBackground()).getCreatedFromResId());
		assertFalse(shown(a, R.id.linear_course_comment_fail));
		assertFalse(shown(a, R.id.four_one) || shown(a, R.id.four_two));
		review(a, "作业多");
		assertTrue(shown(a, R.id.four_two));
		down(true); // the next page fails to come: the arrow works again, from the page shown
		a.findViewById(R.id.four_two).performClick();
		settle();
		down(false);
		assertTrue(a.findViewById(R.id.four_two).isEnabled());
		a.findViewById(R.id.four_two).performClick();
		await(() -> text(a, R.id.course_detail_seven_text_content).equals("讲得清楚"));
		assertTrue(shown(a, R.id.four_one));
		assertFalse(shown(a, R.id.four_two));
		a.findViewById(R.id.four_one).performClick();
		await(() -> text(a, R.id.course_detail_seven_text_content).equals("作业多"));
		review(a, "有收获");
		a.findViewById(R.id.four_two).performClick();
		await(() -> text(a, R.id.course_detail_seven_text_content).equals("作业多"));
		assertTrue(shown(a, R.id.four_one) && shown(a, R.id.four_two)); // page 2 of 3
		settle(); // its avatar
	}

	static void review(Activity a, String text) throws Exception {
		a.findViewById(R.id.course_seven_linear2).performClick();
		Intent i = started(a);
		assertEquals("course", i.getStringExtra("type"));
		Activity r = Robolectric.buildActivity(YongHuDianPingClassActivity.class, i).setup().get();
		((EditText) r.findViewById(R.id.dianping_edit)).setText(text);
		r.findViewById(R.id.dianping_linear).performClick();
		await(r::isFinishing);
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		await(() -> text(a, R.id.course_detail_seven_text_content).equals(text));
		assertTrue(shown(a, R.id.course_seven_linear));
	}

	/** Sign up: name and phone checks, logged out → prompt → 我 tab (code 5), logged in → success; the booking is under My courses. */
	@Test
	public void signUp() throws Exception {
		CourseDetailActivity a = open(CourseDetailActivity.class, "4", 5);
		EditText name = (EditText) a.findViewById(R.id.course_edit_name), tel = (EditText) a.findViewById(R.id.course_edit_tel);
		View go = a.findViewById(R.id.course_linear_baoming);
		go.performClick();
		toast("请输入姓名");
		name.setText("王小明");
		go.performClick();
		toast("请输入手机号");
		tel.setText("1380013800");
		go.performClick();
		toast("手机号格式不正确");
		tel.setText("13800138001");
		go.performClick();
		prompt().findViewById(R.id.relative_ok).performClick();
		assertEquals("5", started(a).getStringExtra("code"));
		login();
		go.performClick();
		toast("预约成功");
		MeCourseActivity my = Robolectric.buildActivity(MeCourseActivity.class).setup().get();
		await(() -> my.findViewById(R.id.course_yuyue_title) != null && text(my, R.id.course_yuyue_title).equals("初三化学冲刺"));
	}

	/** A course that comes while the screen is in the background shows when it is back; a course, sign-up, chat or review reply that comes after the user has left changes nothing. */
	@Test
	public void leaveBeforeReplies() throws Exception {
		ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("id", "4")).create().start().resume().pause().stop();
		settle();
		CourseDetailActivity a = c.restart().resume().get();
		await(() -> a.findViewById(R.id.nine_name) != null);
		((EditText) a.findViewById(R.id.course_edit_name)).setText("王小明");
		((EditText) a.findViewById(R.id.course_edit_tel)).setText("13800138001");
		a.findViewById(R.id.course_linear_baoming).performClick();
		a.findViewById(R.id.linear_liaotian).performClick();
		a.findViewById(R.id.course_seven_linear2).performClick();
		c.pause().stop().destroy();
		Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("id", "4")).create().destroy(); // gone before its course comes
		settle();
	}

	/** Contact: call the organization, chat (logged out → 我 tab, logged in → ChatActivity), share the course page to WeChat. */
	@Test
	public void contact() throws Exception {
		CourseDetailActivity a = open(CourseDetailActivity.class, "1", 5);
		a.findViewById(R.id.detail_nine_phone).performClick();
		Intent call = started(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83001001", call.getDataString());
		a.findViewById(R.id.linear_liaotian).performClick();
		assertEquals("5", started(a).getStringExtra("code"));
		login();
		a.findViewById(R.id.linear_liaotian).performClick();
		Intent chat = started(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("o1", chat.getStringExtra("userId"));
		assertEquals("启明教育", chat.getStringExtra("TeacherName"));
		assertEquals(1, chat.getIntExtra("chatType", 0));
		int[] ids = { R.id.share_to_weixin, R.id.share_to_friend };
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		for (int k = 0; k < 2; k++) {
			a.findViewById(ids[k]).performClick();
			toast("请安装微信");
			assertEquals(scenes[k], IWXAPI.lastReq.scene);
			assertEquals("我推荐的名师精品课程：初一数学培优班", IWXAPI.lastReq.message.title);
			assertTrue(((WXWebpageObject) IWXAPI.lastReq.message.mediaObject).webpageUrl.endsWith("/course/detailHTML5?id=1"));
		}
	}
}
