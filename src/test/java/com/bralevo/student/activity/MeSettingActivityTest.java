/*
 * Drives the settings screen in Robolectric: switches whose state outlives the activity and
 * reaches the chat SDK and the organization detail's ad bar, the version, about and feedback rows,
 * the password form's ordered checks, and logging out from home's 我 tab. Each step clicks a row,
 * takes the intent the screen started from its shadow, and builds the next activity from that
 * intent, so these three calls must stay in that order. Fresh activities are built on purpose, so
 * what is asserted was restored from storage rather than left on the clicked views.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MeSettingActivityTest extends AccountSteps {

	/**
	 * Builds a new settings activity through create, start and resume on each call, so a second
	 * call shows the stored switch state rather than the views that were clicked.
	 */
	static MeSettingActivity open() {
		return Robolectric.buildActivity(MeSettingActivity.class).setup().get();
	}

	/**
	 * Opens the organization detail for id 1 and waits for its title before returning the ad bar,
	 * so the bar's visibility is read only after that screen has loaded.
	 */
	static View adBar() throws Exception {
		DiscipClassDetailActivity d = Robolectric.buildActivity(DiscipClassDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		await(() -> "启明教育".equals(text(d, R.id.title_textView)));
		return d.findViewById(R.id.class_detail_ll_ad);
	}

	/** The switches keep their state (chat notifications, voucher bar); 版本, 关于 and 意见反馈. */
	@Test
	public void switchesAndRows() throws Exception {
		MeSettingActivity s = open();
		s.findViewById(R.id.switch1).performClick();
		s.findViewById(R.id.switch2).performClick();
		// One click each on a fresh screen leaves both switches off; switch1 is read back from the
		// chat SDK's own options, not only from the view.
		assertFalse(EMChatManager.getInstance().getChatOptions().notificationEnable);
		// A second instance must read the stored state; asserting on s would only prove that the
		// click toggled its view.
		MeSettingActivity again = open();
		assertFalse(((CompoundButton) again.findViewById(R.id.switch1)).isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.switch2)).isChecked());
		assertEquals(View.GONE, adBar().getVisibility());
		again.findViewById(R.id.switch2).performClick();
		// The method reference evaluates adBar() once, so the wait polls that single detail
		// screen, built after switch2 was turned back on.
		await(adBar()::isShown);

		tap(s, R.id.set_version, "已是最新版本");
		s.findViewById(R.id.set_about).performClick();
		// About is built from the exact intent settings started, so any extras on it reach the new
		// screen.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertTrue(text(about, R.id.about_version).startsWith("版本号："));
		s.findViewById(R.id.setting_yijianfankui).performClick();
		YiJianActivity yijian = Robolectric.buildActivity(YiJianActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// The row is the edit's text followed by the expected answer, in the same layout as the
		// password rows below.
		rows(yijian, R.id.yijian_submit, new int[] { R.id.yijian_edit }, new String[][] { { "希望增加作业辅导", "感谢您的反馈" } });
	}

	/** 修改密码: its checks in order, the old password must match; the new one logs in, the old one no longer. */
	@Test
	public void changePassword() throws Exception {
		login();
		MeSettingActivity s = open();
		s.findViewById(R.id.set_relative_update_pwd).performClick();
		SetUpdatePwdActivity u = Robolectric.buildActivity(SetUpdatePwdActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// Each row holds old, new and repeat passwords, then the expected message. The order walks
		// the checks one at a time: empty fields, the 6-12 length on old then new, the mismatch,
		// special characters on old then new, a wrong old password, and last a success.
		rows(u, R.id.update_pwd_submit, new int[] { R.id.et_pwd, R.id.et_newpwd, R.id.et_newpwd2 }, new String[][] {
				{ "", "", "", "请输入原密码" }, { "123456", "", "", "请输入新密码" }, { "123456", "654321", "", "请再次输入新密码" },
				{ "12345", "654321", "654321", "请输入6-12位的密码" }, { "123456", "65432", "65432", "请输入6-12位的密码" },
				{ "123456", "654321", "654320", "两次输入的新密码不一致" }, { "12345😀", "654321", "654321", "原密码请不要输入特殊字符" },
				{ "123456", "65432😀", "65432😀", "新密码请不要输入特殊字符" }, { "111111", "654321", "654321", "原密码错误" },
				{ "123456", "654321", "654321", "修改成功" } });
		assertTrue(u.isFinishing());
		// The new password logs in with code "0", while the old one now gets "1".
		assertEquals("0", logInCode("654321"));
		assertEquals("1", logInCode("123456"));
	}

	/** 退出登录: out at the gateway and the chat stand-in, UserInfo cleared, and the 我 tab shows the login form again. */
	@Test
	public void logOut() throws Exception {
		// The controller is kept so home can be stopped behind settings and later restarted, the
		// way it comes back to the front after a screen closes.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		home.findViewById(R.id.home_tab_me).performClick();
		logIn(home);
		me(home).findViewById(R.id.me_relative_setting).performClick();
		c.pause().stop();
		MeSettingActivity s = Robolectric.buildActivity(MeSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		s.findViewById(R.id.set_exit_login).performClick();
		// Logging out finishes the screen asynchronously, so the checks below wait for it.
		await(s::isFinishing);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertNull(MyApplication.getInstance().getLoginUser());
		// Every key of UserInfo is gone after logout, not only the login entry.
		assertTrue(s.getSharedPreferences("UserInfo", 0).getAll().isEmpty());
		// Restarting home must bring back the login form on the 我 tab.
		c.restart().resume();
		formShown(home);
	}
}
