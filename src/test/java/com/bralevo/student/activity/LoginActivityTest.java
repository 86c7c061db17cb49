package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AccountSteps {

	/** Login expired (code -999): LoginActivity shows the 我 tab's login form, which logs in. */
	@Test
	public void showsLoginFormAndLogsIn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		logIn(login);
		assertEquals("小明家长", text(me(login), R.id.me_name));
	}
}
