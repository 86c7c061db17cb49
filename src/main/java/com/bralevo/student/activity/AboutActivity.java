/*
 * Shows a titled page with the app name from resources and the installed versionName read from
 * PackageManager; onCreate registers it with AppManager, and the back button closes it through
 * AppManager.
 */
package com.bralevo.student.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends UIFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.title_textView)).setText("关于我们");
		findViewById(R.id.left_button).setOnClickListener(this);
		((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
		try {
			// Looks up this app's own package with flags 0; if the lookup throws, the version
			// label keeps its layout text.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText("版本号：" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_button) {
			AppManager.getAppManager().finishActivity();
		}
	}
}
