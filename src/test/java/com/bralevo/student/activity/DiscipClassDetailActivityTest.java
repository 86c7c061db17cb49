/*
 * Exercises the organization detail screen and the screens it starts: login prompt, home tab,
 * review writing, chat, call, share and voucher screens. Static helpers wrap view lookups, the
 * latest toast and dialog, and the next started intent, and they toggle connectivity through the
 * ConnectivityManager shadow. Tests build follow-on screens from the intents the detail screen
 * starts, finish them, and then check that the detail screen reloads. Gateway failures come from
 * either CourseDetailActivityTest.down or stopping and restarting the gateway server, and the
 * gateway must be restored before later requests are expected to succeed.
 */
package com.bralevo.student.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.MyClass;
import com.bralevo.student.model.MyCourse;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DiscipClassDetailActivityTest extends AppTest {
	/**
	 * The network info saved by online(false), so that online(true) can restore it. It is null
	 * until the first online(false), so calling online(true) before that leaves no active network.
	 */
	static NetworkInfo net;

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Returns the visibility constant, not a boolean, so callers compare it with VISIBLE or GONE.
	 */
	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Gives the resource id the background drawable was created from, which the tests compare with
	 * the follow icons and the star images.
	 */
	static int drawable(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The detail screen as its callers start it, with its pages added. */
	static <T extends Activity> T open(Class<T> c, String id) throws Exception {
		// The screen counts as loaded once its contact page, with nine_name, exists; unlike the
		// course screen's helper, the number of pages is not checked.
		final T a = Robolectric.buildActivity(c, new Intent().putExtra("id", id)).setup().get();
		await(() -> a.findViewById(R.id.nine_name) != null);
		return a;
	}

	static Intent next(Activity a, Class<?> c) {
		// Takes the next started intent off the shadow's queue, so each call sees the following
		// launch. If nothing was started, the intent is null and the component lookup throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static Dialog loginDialog() throws Exception {
		// Waits for a showing LoginDialog, then asserts that back and outside touches cannot
		// dismiss it.
		await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		return ShadowDialog.getLatestDialog();
	}

	/** The login prompt's "1" opens HomeActivity with this code. */
	static Intent toLogin(Activity a, String code) throws Exception {
		loginDialog().findViewById(R.id.relative_ok).performClick();
		Intent i = next(a, HomeActivity.class);
		// The tests here expect "3" from this screen, where the course screen's tests expect "5".
		assertEquals(code, i.getStringExtra("code"));
		return i;
	}

	/** The first booking under 我的课程. */
	static String booked() throws Exception {
		final Activity m = Robolectric.buildActivity(MeCourseActivity.class).setup().get();
		// Waits for a fresh MeCourseActivity to list at least one booking and returns the first
		// row's name, so the newest booking must come first.
		await(() -> m.findViewById(R.id.yuyue_listview) != null && rows(m, R.id.yuyue_listview).getCount() > 0);
		return ((MyCourse) rows(m, R.id.yuyue_listview).getItem(0)).getName();
	}

	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved before it is cleared, and clearing it makes the app see no
		// active network.
		if (!on) net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? net : null);
	}

	/** Title, counts, praise, filled rows, teachers, photos, courses, contact page; without photos, 认证, teachers or courses. */
	@Test
	public void showsOrganization() throws Exception {
		DiscipClassDetailActivity a = open(DiscipClassDetailActivity.class, "1");
		assertEquals("启明教育", text(a, R.id.title_textView));
		assertEquals("2", text(a, R.id.detail_one_class_text_courseCount));
		assertEquals("2", text(a, R.id.detail_one_class_text_year));
		// The praise rate is shown as a percentage with one decimal.
		assertEquals("50.0%", text(a, R.id.detail_one_class_text_praise));
		assertEquals(VISIBLE, shown(a, R.id.detail_one_class_linear));
		assertEquals("教学地点：广东省深圳市福田区深南大道6008号", text(a, R.id.class_text_address));
		assertEquals("简介：扎根福田十二年的综合辅导机构。", text(a, R.id.class_text_info));
		GridView g = (GridView) a.findViewById(R.id.class_teacher_grid);
		assertEquals(2, g.getCount());
		// Item position 1 is the second teacher, whose id is passed as "2".
		g.performItemClick(null, 1, 0);
		assertEquals("2", next(a, DiscipTeacherDetailActivity.class).getStringExtra("id"));
		g = (GridView) a.findViewById(R.id.detail_six_gridview);
		// The photo grid is clicked through an item view built by its adapter; the second photo
		// passes its image path to ImageShowerActivity.
		g.getAdapter().getView(1, null, g).performClick();
		assertEquals("/upload/photo/o1b.png", next(a, ImageShowerActivity.class).getStringExtra("imageUrl"));
		g = (GridView) a.findViewById(R.id.course_grid);
		assertEquals(2, g.getCount());
		g.performItemClick(null, 0, 0);
		assertEquals("1", next(a, CourseDetailActivity.class).getStringExtra("id"));
		assertEquals("启明教育", text(a, R.id.nine_name));

		// Organization 3 has no 认证 row and no photos, so the row is gone and the photo grid is
		// empty.
		a = open(DiscipClassDetailActivity.class, "3");
		assertEquals(GONE, shown(a, R.id.detail_one_class_linear));
		assertEquals(0, ((GridView) a.findViewById(R.id.detail_six_gridview)).getCount());
		moreData(1);
		// After moreData(1), organization 90 has no teachers and no courses: the teacher grid
		// shows its empty panel, and the course grid gives way to the failure panel.
		a = open(DiscipClassDetailActivity.class, "90");
		assertEquals(VISIBLE, shown(a, R.id.class_teacher_empty));
		assertEquals(VISIBLE, shown(a, R.id.ll_class_course_fail));
		assertEquals(GONE, shown(a, R.id.course_grid));
	}

	/** Logged out: prompt → 我 tab → login → back on the screen; then follow, My follows, unfollow, a failed follow told; offline. */
	@Test
	public void followAfterLoginFromPrompt() throws Exception {
		DiscipClassDetailActivity a = open(DiscipClassDetailActivity.class, "1");
		click(a, R.id.title_right_guanzhu);
		final HomeActivity h = Robolectric.buildActivity(HomeActivity.class, toLogin(a, "3")).setup().get();
		type(h, R.id.login_edit_mobile, "13800138000");
		type(h, R.id.login_edit_pwd, "123456");
		click(h, R.id.login_btn_login);
		await(h::isFinishing);
		// Logging in finishes HomeActivity and leaves the detail screen open, so the next follow
		// tap goes through.
		assertFalse(a.isFinishing());
		click(a, R.id.title_right_guanzhu);
		await(() -> drawable(a, R.id.title_right_guanzhu) == R.drawable.guanzhu_yes);
		assertEquals("关注成功", toast());
		final Activity m = Robolectric.buildActivity(MeClassActivity.class).setup().get();
		// The followed organization is listed first among the two in My follows.
		await(() -> rows(m, R.id.me_class_listview).getCount() == 2);
		assertEquals("启明教育", ((MyClass) rows(m, R.id.me_class_listview).getItem(0)).getName());
		click(a, R.id.title_right_guanzhu);
		await(() -> drawable(a, R.id.title_right_guanzhu) == R.drawable.guanzhu_no);
		assertEquals("删除成功", toast());
		click(a, R.id.title_right_guanzhu);
		// The gateway goes down right after the tap, so only the follow request fails and the
		// toast reports it.
		CourseDetailActivityTest.down(true); // the login check went out; the follow fails
		CourseDetailActivityTest.toast("关注失败");
		CourseDetailActivityTest.down(false);
		// With no active network, the tap only reports 网络不可用.
		online(false);
		click(a, R.id.title_right_guanzhu);
		assertEquals("网络不可用", toast());
	}

	/** First comment, paging (a failed page leaves it as it was), writing one (checks, stars), the reload; no comments → the empty panel. */
	@Test
	public void comments() throws Exception {
		DiscipClassDetailActivity a = open(DiscipClassDetailActivity.class, "1");
		assertEquals("小雨妈妈", text(a, R.id.class_detail_seven_text_name));
		assertEquals(R.drawable.eight_5, drawable(a, R.id.detail_seven_image));
		assertEquals(GONE, shown(a, R.id.class_four_one));
		// Stopping the gateway server makes the next-page request fail; the wait checks that the
		// arrow becomes usable again.
		gateway.stop();
		click(a, R.id.class_four_two);
		await(() -> a.findViewById(R.id.class_four_two).isEnabled());
		startGateway();
		click(a, R.id.class_four_two);
		await(() -> text(a, R.id.class_detail_seven_text_name).equals("乐乐爸爸"));
		// The second page is the last, so the next arrow is hidden there.
		assertEquals(GONE, shown(a, R.id.class_four_two));
		click(a, R.id.class_four_one);
		await(() -> text(a, R.id.class_detail_seven_text_name).equals("小雨妈妈"));
		click(a, R.id.class_four_two);
		await(() -> text(a, R.id.class_detail_seven_text_name).equals("乐乐爸爸"));
		// Logged out, the write-a-comment button brings up the login prompt first.
		click(a, R.id.class_seven_linear2);
		toLogin(a, "3");
		login();
		click(a, R.id.class_seven_linear2);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = next(a, YongHuDianPingClassActivity.class);
		assertEquals("organization", i.getStringExtra("type"));
		final YongHuDianPingClassActivity y = Robolectric.buildActivity(YongHuDianPingClassActivity.class, i).setup().get();
		click(y, R.id.dianping_linear);
		assertEquals("请输入评论内容", toast());
		// An emoji, written as a surrogate pair, is refused by the character check.
		type(y, R.id.dianping_edit, "好\uD83D\uDE00");
		click(y, R.id.dianping_linear);
		assertEquals("请不要输入特殊字符", toast());
		type(y, R.id.dianping_edit, "很好");
		online(false);
		click(y, R.id.dianping_linear);
		assertEquals("网络不可用", toast());
		online(true);
		((RatingBar) y.findViewById(R.id.hudong_ratingbar)).setRating(2);
		((RatingBar) y.findViewById(R.id.taidu_ratingbar)).setRating(3);
		assertEquals(4f, ((RatingBar) y.findViewById(R.id.zongti_ratingbar)).getRating(), 0);
		click(y, R.id.dianping_linear2);
		click(y, R.id.dianping_linear);
		await(y::isFinishing);
		assertEquals("评价成功", toast());
		// The result is delivered as canceled, and the screen still reloads its first page, where
		// the new comment shows with its four-star image.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		await(() -> text(a, R.id.class_detail_seven_text_content).equals("很好"));
		assertEquals(R.drawable.eight_4, drawable(a, R.id.detail_seven_image));
		click(a, R.id.class_four_two);
		// The new comment moved the older first comment to page 2, which now shows the
		// previous-page arrow.
		await(() -> text(a, R.id.class_detail_seven_text_name).equals("小雨妈妈"));
		assertEquals(VISIBLE, shown(a, R.id.class_four_one));

		// Organization 3 has no comments, so the empty panel shows.
		assertEquals(VISIBLE, shown(open(DiscipClassDetailActivity.class, "3"), R.id.class_linear_comment_fail));
	}

	/** The form's checks in order, a course from the popup or the list, logged out → prompt, booked. */
	@Test
	public void signUp() throws Exception {
		DiscipClassDetailActivity a = open(DiscipClassDetailActivity.class, "1");
		String[] checks = { "请输入姓名", "请输入手机号", "手机号格式不正确", "请选择课程" };
		String[][] fill = { { "小明", "" }, { "小明", "1380013800" }, { "小明", "13800138000" } };
		// Each click fails on the next unmet check, after which the fields are filled just enough
		// to pass it. The name comes first, then a 10-digit phone and then an 11-digit one; the
		// fourth click, with no course chosen, gives 请选择课程.
		for (int k = 0; k < checks.length; k++) {
			click(a, R.id.course_linear_baoming);
			assertEquals(checks[k], toast());
			if (k < fill.length) {
				type(a, R.id.course_edit_name, fill[k][0]);
				type(a, R.id.course_edit_tel, fill[k][1]);
			}
		}
		click(a, R.id.eight_image_choose_course);
		// The course popup is taken as the application's latest popup window.
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		((ListView) p.getContentView().findViewById(R.id.micro_poview_listview)).performItemClick(null, 0, 0);
		assertEquals("初一数学培优班", text(a, R.id.eight_edit_class_course));
		// Clearing the course field brings up the inline course list, which is the second way to
		// choose.
		type(a, R.id.eight_edit_class_course, "");
		ListView l = (ListView) a.findViewById(R.id.listview_class_course);
		assertEquals(VISIBLE, l.getVisibility());
		l.performItemClick(null, 0, 0);
		assertEquals("初一数学培优班", text(a, R.id.eight_edit_class_course));
		// With the form valid but logged out, sign-up brings up the login prompt.
		click(a, R.id.course_linear_baoming);
		toLogin(a, "3");
		login();
		click(a, R.id.course_linear_baoming);
		await(() -> "预约成功".equals(toast()));
		assertEquals("初一数学培优班", booked());
	}

	/** Call, chat (prompt, then ChatActivity), shares through the WeChat stand-in; a comment or chat tap answered once the screen is closed opens nothing. */
	@Test
	public void contact() throws Exception {
		// The screen is stopped before the detail arrives, so the settle delivers it in the
		// background; after the restart it must still show.
		ActivityController<DiscipClassDetailActivity> c = Robolectric.buildActivity(DiscipClassDetailActivity.class, new Intent().putExtra("id", "1")).create().start().resume().pause().stop();
		settle(); // the detail comes while the screen is in the background
		c.restart().resume();
		await(() -> c.get().findViewById(R.id.nine_name) != null);
		// The comment and chat taps are still in flight when the screen is destroyed, so the
		// settle checks that their late replies open nothing.
		click(c.get(), R.id.class_seven_linear2);
		click(c.get(), R.id.linear_liaotian);
		c.pause().stop().destroy();
		settle();
		DiscipClassDetailActivity a = open(DiscipClassDetailActivity.class, "1");
		click(a, R.id.detail_nine_phone);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:0755-83001001", i.getDataString());
		click(a, R.id.linear_liaotian);
		toLogin(a, "3");
		login();
		click(a, R.id.linear_liaotian);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		i = next(a, ChatActivity.class);
		assertEquals("o1", i.getStringExtra("userId"));
		assertEquals("启明教育", i.getStringExtra("TeacherName"));
		click(a, R.id.share_to_friend);
		assertEquals("请安装微信", toast());
		// Scene 1 for share_to_friend and 0 for share_to_weixin match the WXSceneTimeline and
		// WXSceneSession pairing in the course screen's share test.
		assertEquals(1, IWXAPI.lastReq.scene);
		assertTrue(((WXWebpageObject) IWXAPI.lastReq.message.mediaObject).webpageUrl.endsWith("/shop_gateway/action/organization/detailHTML5?id=1"));
		click(a, R.id.share_to_weixin);
		assertEquals(0, IWXAPI.lastReq.scene);
	}

	/** The bar shows, its vouchers, claiming one, the claim kept, closing the bar, the setting off. */
	@Test
	public void vouchers() throws Exception {
		DiscipClassDetailActivity a = open(DiscipClassDetailActivity.class, "1");
		// The voucher bar shows before login.
		assertEquals(VISIBLE, shown(a, R.id.class_detail_ll_ad));
		login();
		click(a, R.id.class_detail_ll_ad);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		TuiSongYouHuiJuanActivity t = Robolectric.buildActivity(TuiSongYouHuiJuanActivity.class, next(a, TuiSongYouHuiJuanActivity.class)).setup().get();
		final ListView l = (ListView) t.findViewById(R.id.ts_listview);
		await(() -> l.getCount() == 2);
		assertEquals("启明教育", text(t, R.id.title_textView));
		// The first pass claims the voucher. The second pass reopens the same one from the list
		// and must read 已领取, so the claim was kept by the gateway.
		for (int k = 0; k < 2; k++) {
			l.performItemClick(null, 0, 0);
			final TSDJJDetailActivity d = Robolectric.buildActivity(TSDJJDetailActivity.class, next(t, TSDJJDetailActivity.class)).setup().get();
			await(() -> text(d, R.id.my_djj_detail_name).equals("新生立减50元"));
			if (k == 0) {
				assertEquals("立即领取", text(d, R.id.ts_btn));
				click(d, R.id.ts_btn);
				await(() -> "领取成功".equals(toast()));
			}
			assertEquals("已领取", text(d, R.id.ts_btn));
		}
		// The close button hides the bar on this screen only.
		click(a, R.id.class_dt_delete_ll);
		assertEquals(GONE, shown(a, R.id.class_detail_ll_ad));
		// With switchButton2's type entry set to "0", a newly opened detail screen does not show
		// the bar.
		a.getSharedPreferences("switchButton2", 0).edit().putString("type", "0").commit();
		assertEquals(GONE, shown(open(DiscipClassDetailActivity.class, "1"), R.id.class_detail_ll_ad));
	}
}
