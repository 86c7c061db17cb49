/*
 * Subclasses get the application singleton in app after super.onCreate, plus helpers for a short
 * toast, hiding the keyboard of the focused view, and passing activity results to every attached
 * fragment.
 */
package com.bralevo.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.MyApplication;

import java.util.List;

/**
 * 所有页面的基类
 */
public class UIFragmentActivity extends FragmentActivity {
	/**
	 * This is null until onCreate runs, so subclasses must call super.onCreate before using it.
	 */
	protected MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApplication.getInstance();
	}

	public void showToast(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
	}

	/** 隐藏软键盘 */
	public void hideSoftInput() {
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 页面自己发起的请求的结果也交给各个 Fragment；Fragment 发起的请求（高 16 位不为 0）由 super 交给发起的
	 * Fragment
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, code 0x10005 shifts to 1 and returns here, while 5 shifts to 0 and is
		// passed on.
		if (requestCode >> 16 != 0) {
			return;
		}
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			// Every attached fragment receives the same result, so each must ignore request codes
			// it did not issue.
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
