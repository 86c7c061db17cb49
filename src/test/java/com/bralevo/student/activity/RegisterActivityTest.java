/*
 * Drives registration end to end against the gateway. The first screen checks the phone number and
 * the SMS code, then passes the phone to the second screen through the intent it starts. The
 * second screen, built from that intent, checks the password before registering. The SMS countdown
 * must survive destroying and rebuilding the first screen, and a final login request shows the
 * account exists.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;
import com.bralevo.student.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RegisterActivityTest extends AccountSteps {
	/**
	 * Eleven-digit phone number for the new account; a ten-digit prefix of it is used below as a
	 * refused number.
	 */
	static final String NEW = "13900139000";

	/** Register: the SMS code (checks, countdown, message, kept when the screen is left and opened again), its check, the password's checks; the account then logs in. */
	@Test
	public void registerThenLogIn() throws Exception {
		// Resets the static TimeUtils.map before any screen is built, so the test does not start
		// from a value an earlier test left there.
		TimeUtils.map = null;
		ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity r = left.get();
		// Field ids in the order each table row supplies values: phone, then code.
		int[] form = { R.id.register_edit_mobile, R.id.register_edit_code };
		// Each row lists the form's values, then the expected message; both the empty and the
		// ten-digit number are refused.
		rows(r, R.id.register_linear_code, form, new String[][] { { "", "", "请输入正确的手机号" }, { "1390013900", "", "请输入正确的手机号" } });
		fill(r, R.id.register_linear_next, form, NEW, "");
		awaitToast("请先获取验证码");
		rows(r, R.id.register_linear_code, form, new String[][] { { NEW, "", "验证码已发送至" + NEW } });
		assertFalse(r.findViewById(R.id.register_linear_code).isEnabled());
		// The countdown may already have ticked once when it is read, hence 60 or 59.
		assertTrue(text(r, R.id.register_text_code).matches("(60|59)秒后重新获取"));
		left.destroy();
		// A rebuilt screen still has the code button disabled, so the countdown outlives the
		// destroyed instance.
		r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertFalse(r.findViewById(R.id.register_linear_code).isEnabled());
		rows(r, R.id.register_linear_next, form, new String[][] { { NEW, "", "请输入验证码" }, { NEW, "000000", "验证码错误" } });
		// The valid path uses the code the gateway actually issued for NEW.
		fill(r, R.id.register_linear_next, form, NEW, gateway.smsCode(NEW));
		await(r::isFinishing);
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(NEW, next.getStringExtra("phone"));

		Register2Activity r2 = Robolectric.buildActivity(Register2Activity.class, next).setup().get();
		int[] pwd = { R.id.register2_edit_pwd };
		rows(r2, R.id.register2_linear_next, pwd, new String[][] { { "", "密码不能为空" }, { "12345", "请输入6-12位的密码" },
				{ "12345😀", "请不要输入特殊字符" }, { "abc12345", "注册成功" } });
		assertTrue(r2.isFinishing());
		// Code "0" from the gateway's login proves the new password was stored.
		assertEquals("0", post("user/login", "phone", NEW, "pwd", "abc12345").optString("code"));
	}
}
