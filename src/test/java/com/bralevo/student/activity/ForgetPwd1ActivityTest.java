/*
 * Runs password reset end to end: the first screen takes the mobile and the SMS code, then
 * finishes and starts the second screen. The second screen is built from that intent and checks
 * the new password. Finally the gateway's login is called with the new and the old password. Each
 * table row gives the form's values in field order and then the message expected after the tap.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;
import com.bralevo.student.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwd1ActivityTest extends AccountSteps {

	/** Forgotten password: the SMS code and its check, the new password's checks; the new one logs in, the old one no longer. */
	@Test
	public void resetPassword() throws Exception {
		TimeUtils.map = null;
		ForgetPwd1Activity f = Robolectric.buildActivity(ForgetPwd1Activity.class).setup().get();
		int[] form = { R.id.forgetPwd_edit_mobile, R.id.forgetPwd_edit_code };
		// Next is refused while no code has been requested.
		rows(f, R.id.forgetPwd_linear_next, form, new String[][] { { PHONE, "", "请先获取验证码" } });
		rows(f, R.id.forgetPwd_linear_code, form, new String[][] { { "1380013800", "", "请输入正确的手机号" }, { PHONE, "", "验证码已发送至" + PHONE } });
		rows(f, R.id.forgetPwd_linear_next, form, new String[][] { { PHONE, "", "请输入验证码" }, { PHONE, "000000", "验证码错误" } });
		// The valid code is read from what the gateway recorded as sent to the number.
		fill(f, R.id.forgetPwd_linear_next, form, PHONE, gateway.smsCode(PHONE));
		await(f::isFinishing);
		Intent next = shadowOf(f).getNextStartedActivity();

		// The second screen gets exactly the intent the first one started.
		ForgetPwd2Activity f2 = Robolectric.buildActivity(ForgetPwd2Activity.class, next).setup().get();
		rows(f2, R.id.forgetPwd2_linear_next, new int[] { R.id.forgetPwd2_edit_pwd, R.id.forgetPwd2_edit_pwd2 }, new String[][] {
				{ "", "", "请输入密码" }, { "654321", "", "请再次输入密码" }, { "12345", "12345", "请输入6-12位的密码" },
				{ "654321", "654320", "两次输入的密码不一致" }, { "12345😀", "12345😀", "请不要输入特殊字符" }, { "654321", "654321", "修改成功" } });
		// The last row's "修改成功" has to also close the screen.
		assertTrue(f2.isFinishing());
		// Login code "0" means the new password is accepted; the old one now gets the
		// wrong-password message.
		assertEquals("0", logInCode("654321"));
		assertEquals("手机号或密码错误", post("user/login", "phone", PHONE, "pwd", "123456").optString("msg"));
	}
}
