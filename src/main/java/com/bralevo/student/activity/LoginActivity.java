/*
 * Hosts a FragmentMe in login_content and registers with AppManager, so the login form of the 我
 * page appears as its own screen.
 */
package com.bralevo.student.activity;

import android.os.Bundle;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentMe;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;

/**
 * 登录（登录过期时打开）：“我”页面的登录表单
 */
public class LoginActivity extends UIFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		// On recreation the FragmentManager restores the fragment already added, so adding only on
		// a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.login_content, new FragmentMe()).commit();
		}
	}
}
