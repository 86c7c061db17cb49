/*
 * Tests logging in on the 我 tab of the home screen against the gateway, with AccountSteps helpers
 * for the form. The first test covers the form's refusals and a successful login: the user panel's
 * contents, chat login, no stored password and a session that outlasts the screen. The second
 * checks where the user goes after login, chosen by the code extra. The third covers a session
 * kept from an earlier run. meTab builds every home screen used here.
 */
package com.bralevo.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.activity.MeUserinfoActivity;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FragmentMeTest extends AccountSteps {
	/**
	 * Field ids in table order: phone, then password.
	 */
	static final int[] FORM = { R.id.login_edit_mobile, R.id.login_edit_pwd };

	/**
	 * Builds a home screen from the given intent and selects the 我 tab, which holds the login
	 * form.
	 */
	static HomeActivity meTab(Intent intent) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		home.findViewById(R.id.home_tab_me).performClick();
		return home;
	}

	/** 我 tab, after a detail screen's login was left: the checks, the gateway's message, the user panel (账号: the login phone), chat login, no password kept on the phone, kept session. */
	@Test
	public void logInOnMeTab() throws Exception {
		login();
		// Changes the account's phone on the gateway and logs out, so the 账号 line must come from
		// the login phone rather than the profile.
		post("parent/update", "key", "phone", "value", "13911112222");
		post("user/logOut");
		// A home screen opened with code "4" is finished and destroyed without logging in; the tab
		// opened next must still behave as a plain login.
		ActivityController<HomeActivity> abandoned = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("code", "4")).setup();
		abandoned.get().finish();
		abandoned.destroy();
		HomeActivity home = meTab(null);
		formShown(home);
		// Each row gives the phone, the password and the expected message. A five-character
		// password counts as missing, and a wrong password gets the gateway's message.
		rows(home, R.id.login_btn_login, FORM, new String[][] { { "1380013800", "123456", "请输入正确的手机号" }, { PHONE, "", "请输入密码" }, { PHONE, "12345", "请输入密码" }, { PHONE, "12345😀", "输入内容不能包含表情" }, { PHONE, "654321", "手机号或密码错误" } });
		View me = me(home);
		assertTrue(me.findViewById(R.id.me_linear_login).isShown());
		fill(home, R.id.login_btn_login, FORM, PHONE, "123456");
		await(() -> me.findViewById(R.id.me_linear_login_success).isShown());
		assertEquals("我", text(me, R.id.title_textView));
		assertEquals("小明家长", text(me, R.id.me_name));
		assertEquals("账号：" + PHONE, text(me, R.id.me_userName));
		// After login, the chat manager's current user is p1.
		assertEquals("p1", EMChatManager.getInstance().getCurrentUser());
		// The UserInfo preferences must have no pwd key.
		assertFalse(home.getSharedPreferences("UserInfo", 0).contains("pwd"));
		// A new home screen still shows the user, so the session outlives the first screen.
		View again = me(meTab(null));
		await(() -> again.findViewById(R.id.me_linear_login_success).isShown() && "小明家长".equals(text(again, R.id.me_name)));
	}

	/** Login asked from a detail screen (code 3) returns there; asked from the 消息 tab's prompt it opens 消息. */
	@Test
	public void logInReturnsWhereAsked() throws Exception {
		HomeActivity fromDetail = meTab(new Intent().putExtra("code", "3"));
		formShown(fromDetail);
		fill(fromDetail, R.id.login_btn_login, FORM, PHONE, "123456");
		await(fromDetail::isFinishing);
		// After the return, the type entry in INTENT_TYPE must be empty or absent.
		assertEquals("", fromDetail.getSharedPreferences("INTENT_TYPE", 0).getString("type", ""));

		post("user/logOut");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_message).performClick();
		// When logged out, the 消息 tab asks for login in a LoginDialog; its ok button leads to the
		// form.
		await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
		formShown(home);
		fill(home, R.id.login_btn_login, FORM, PHONE, "123456");
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent next = shadowOf(home).getNextStartedActivity();
		// Code "2" in the started intent makes the new home screen select the 消息 tab.
		assertEquals("2", next.getStringExtra("code"));
		HomeActivity messages = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertTrue(messages.findViewById(R.id.home_tab_message).isSelected());
		assertEquals("", messages.getSharedPreferences("INTENT_TYPE", 0).getString("type", ""));
	}

	/** A session kept by the cookie from an earlier run (no LoginUser in this one): the user panel from parent/detail, and the profile opens. */
	@Test
	public void sessionFromEarlierRun() throws Exception {
		login();
		// No login happens on this screen, so the panel must be filled by the screen's own
		// request.
		HomeActivity home = meTab(null);
		View me = me(home);
		await(() -> me.findViewById(R.id.me_linear_login_success).isShown() && "小明家长".equals(text(me, R.id.me_name)));
		me.findViewById(R.id.me_relative_userinfo).performClick();
		MeUserinfoActivity info = Robolectric.buildActivity(MeUserinfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The profile's phone field shows PHONE once it has loaded.
		await(() -> PHONE.equals(text(info, R.id.userinfo_tel)));
	}
}
