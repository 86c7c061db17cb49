package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AccountSteps {

	/** Login expired (code -999; started with no extras): LoginActivity shows the 我 tab's login form, which logs in. */
	@Test
	public void showsLoginFormAndLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login);
		assertEquals("小明家长", text(me(login), R.id.me_name));
	}
}
