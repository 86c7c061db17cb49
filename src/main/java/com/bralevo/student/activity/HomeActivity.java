/*
 * Hosts four tab fragments in one container, keeping fragments[i] and tabs[i] paired by index.
 * showTab adds a fragment the first time it is chosen and afterwards only shows or hides it, so
 * each fragment keeps its state between switches. The launch extra code either picks the first tab
 * or starts the login path. That path records in the INTENT_TYPE preferences which page to return
 * to, then shows the 我 tab at index 3. Tabs 1 and 2 ask the server whether the user is logged in
 * before switching.
 */
package com.bralevo.student.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentCourse;
import com.bralevo.student.fragment.FragmentHome;
import com.bralevo.student.fragment.FragmentMe;
import com.bralevo.student.fragment.NotificationFragment;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：首页、课程、消息、我 四个标签
 */
public class HomeActivity extends UIFragmentActivity implements View.OnClickListener {

	private Fragment[] fragments;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		AppManager.getAppManager().addActivity(this);
		fragments = new Fragment[] { new FragmentHome(), new FragmentCourse(), new NotificationFragment(), new FragmentMe() };
		tabs = new TextView[] { (TextView) findViewById(R.id.home_tab_home), (TextView) findViewById(R.id.home_tab_course),
				(TextView) findViewById(R.id.home_tab_message), (TextView) findViewById(R.id.home_tab_me) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// code：1 课程、2 消息（登录后返回）；3 机构、4 教师、5 课程详情要求登录
		String code = getIntent().getStringExtra("code");
		// Codes 1 and 2 equal their tab indices, so parseInt gives the tab directly; INTENT_TYPE
		// is cleared, dropping any stored return target.
		if ("1".equals(code) || "2".equals(code)) {
			getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE).edit().clear().commit();
			showTab(Integer.parseInt(code));
		} else if ("3".equals(code) || "4".equals(code) || "5".equals(code)) {
			toLogin(code);
		} else {
			showTab(0);
		}
	}

	/** 详情页要求的登录没有完成就离开时，忘掉要回到的页面（否则下次登录会关掉别的页面） */
	@Override
	protected void onDestroy() {
		String code = getIntent().getStringExtra("code");
		if ("3".equals(code) || "4".equals(code) || "5".equals(code)) {
			getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE).edit().clear().commit();
		}
		super.onDestroy();
	}

	/** 记下登录后要回到的地方，打开“我” */
	private void toLogin(String type) {
		SharedPreferences.Editor editor = getSharedPreferences("INTENT_TYPE", Activity.MODE_PRIVATE).edit();
		editor.putString("type", type);
		// commit writes synchronously, so the stored type is saved before showTab runs.
		editor.commit();
		showTab(3);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// One transaction covers all four, so after commit only the chosen fragment is visible and
		// only its tab is selected.
		for (int i = 0; i < fragments.length; i++) {
			tabs[i].setSelected(i == index);
			if (i == index) {
				// The isAdded check keeps the same fragment from being added twice to
				// home_content.
				if (!fragments[i].isAdded()) {
					ft.add(R.id.home_content, fragments[i]);
				}
				ft.show(fragments[i]);
			} else if (fragments[i].isAdded()) {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				// Tabs 0 and 3 switch at once; 1 and 2 wait for the login check.
				if (i == 1 || i == 2) {
					isLogin(i);
				} else {
					showTab(i);
				}
			}
		}
	}

	/** 课程、消息需要登录 */
	private void isLogin(final int index) {
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/user/isLogin", new RequestParams(), new HttpUtil.HttpCallBack() {
			public void onOk(JSONObject obj) {
				try {
					// Only a reply with code 0 and data.isLogin 0 counts as logged out, with data
					// parsed as a second JSON string; any other reply, including a code other than
					// 0, shows the tab.
					if (obj.optString("code").equals("0") && new JSONObject(obj.optString("data")).optString("isLogin").equals("0")) {
						new LoginDialog(HomeActivity.this, new LoginDialog.OnSureClickListener() {
							public void getText(String type, int param) {
								// Only choice 1 starts login, storing the tab index "1" or "2" as
								// the return target; any other choice changes nothing.
								if (type.equals("1")) {
									toLogin(String.valueOf(index));
								}
							}
						}, R.style.auth_dialog).show();
					} else {
						showTab(index);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// On a failed request the current tab stays.
			public void onFail() {
			}
		});
	}
}
