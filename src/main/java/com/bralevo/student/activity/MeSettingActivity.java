/*
 * Builds the settings screen: it restores two toggle switches from their own private preference
 * files, keeps those files and the chat SDK's notification options in step as the user flips them,
 * and sends row taps to other screens. Signing out has two stages. Exit posts the stored username
 * to the gateway's logout endpoint, and only a response code of "0" leads to logout(). logout()
 * signs out of the chat SDK and, in its success callback, wipes the UserInfo preferences and
 * finishes the activity through AppManager.
 */
package com.bralevo.student.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.ui.UISwitchButton;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 我的-设置
 * 
 */
public class MeSettingActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private LinearLayout set_exit_login;
	private Button left_button;
	private TextView title_text;
	private RelativeLayout setting_yijianfankui;
	private UISwitchButton switch1;
	private MyApplication app;
	/**
	 * Chat option object from EMChatManager; the notification switch writes into it directly.
	 */
	private EMChatOptions options;
	/**
	 * Created anew for each sign-out attempt and dismissed by either HTTP callback.
	 */
	private Dialog progressDialog;
	private UISwitchButton switch2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager, which the back button and the sign-out success path later ask
		// to finish the activity.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_me_setting);
		initView();
	}

	public void initView() {

		// Both options and app must be set before the switch listeners below run, since both are
		// used inside them.
		options = EMChatManager.getInstance().getChatOptions();
		app = MyApplication.getInstance();

		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("设置");

		findViewById(R.id.set_version).setOnClickListener(this);
		findViewById(R.id.set_about).setOnClickListener(this);
		findViewById(R.id.set_relative_update_pwd).setOnClickListener(this);
		set_exit_login = (LinearLayout) findViewById(R.id.set_exit_login);
		switch1 = (UISwitchButton) findViewById(R.id.switch1);
		switch2 = (UISwitchButton) findViewById(R.id.switch2);

		// Each switch keeps the string "1" or "0" under key "type" in its own preference file. An
		// empty string means it was never toggled, so the switch keeps its layout default.
		String notifyType = getSharedPreferences("switchButton1", Activity.MODE_PRIVATE).getString(
				"type", "");
		String adType = getSharedPreferences("switchButton2", Activity.MODE_PRIVATE).getString(
				"type", "");

		if (!StringUtils.isEmpty(notifyType)) {
			if (notifyType.equals("1")) {
				switch1.setChecked(true);
			}
		}
		if (!StringUtils.isEmpty(notifyType)) {
			if (notifyType.equals("0")) {
				switch1.setChecked(false);
			}
		}

		if (!StringUtils.isEmpty(adType)) {
			if (adType.equals("1")) {
				switch2.setChecked(true);
			}
		}
		if (!StringUtils.isEmpty(adType)) {
			if (adType.equals("0")) {
				switch2.setChecked(false);
			}
		}

		// Listeners are attached only after the saved values are applied, so restoring state does
		// not write back to preferences or change chat options. Checking the switch saves "1" and
		// turns on background notification, notifications and sound/vibration in the chat options,
		// plus both notification flags in the helper model. Unchecking saves "0" and turns all
		// five off.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"switchButton1", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				if (isChecked) {
					editor.putString("type", "1");
					options.setShowNotificationInBackgroud(true);
					options.setNotificationEnable(true);
					options.setNotifyBySoundAndVibrate(true);
					app.getHxSDKHelper().getModel().setSettingMsgNotification(
							true);
					app.getHxSDKHelper().getModel().setNotificationEnable(true);
				} else {
					editor.putString("type", "0");
					options.setShowNotificationInBackgroud(false);
					options.setNotificationEnable(false);
					options.setNotifyBySoundAndVibrate(false);
					app.getHxSDKHelper().getModel().setSettingMsgNotification(
							false);
					app.getHxSDKHelper().getModel().setNotificationEnable(
							false);
				}
				// commit() writes to disk synchronously before returning.
				editor.commit();
			}
		});

		// The second switch only records its state; this screen reads it back only to restore the
		// switch.
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"switchButton2", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				if (isChecked) {
					editor.putString("type", "1");
					editor.commit();
				} else {
					editor.putString("type", "0");
					editor.commit();
				}
			}
		});

		setting_yijianfankui = (RelativeLayout) findViewById(R.id.setting_yijianfankui);
		setting_yijianfankui.setOnClickListener(this);

		left_button.setOnClickListener(this);
		set_exit_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_relative_update_pwd:
			Intent intent = new Intent(MeSettingActivity.this,
					SetUpdatePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.setting_yijianfankui:
			Intent intent_yijian = new Intent(MeSettingActivity.this,
					YiJianActivity.class);
			startActivity(intent_yijian);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);

			break;

		case R.id.set_about:
			Intent intent_about = new Intent(MeSettingActivity.this,
					AboutActivity.class);
			startActivity(intent_about);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;

		case R.id.set_version:
			// Shows a fixed "already the latest version" toast; no version check is made.
			showToast("已是最新版本");
			break;
		case R.id.set_exit_login:
			Exit();
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;

		default:
			break;
		}

	}

	private void Exit() {
		// The logout request identifies the user by the username saved in UserInfo, sent as
		// "phone"; a missing entry sends an empty string.
		String userName = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE).getString(
				"username", "");

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		// Cancelable, so the user can dismiss the spinner while the request is still running; both
		// callbacks call dismiss() regardless.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView text = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		text.setText("正在退出...");
		progressDialog.show();

		RequestParams params = new RequestParams();
		params.put("phone", userName);

		HttpUtil.startHttp(
				this,
				"http://203.0.113.10:8700/shop_gateway/action/user/logOut",
				params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");

						progressDialog.dismiss();

						// Only code "0" continues to the chat sign-out. Any other code shows the
						// server's msg and leaves the user signed in.
						if (code.equals("0")) {
							logout();
						} else {
							String msg = obj.optString("msg");
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
						progressDialog.dismiss();
					}
				});
	}
	/**
	 * 登出环信
	 * 
	 */
	private void logout() {
		// Local UserInfo data is cleared only after the chat SDK reports success. The progress and
		// error callbacks do nothing, so a failed chat sign-out leaves the screen open with stored
		// data intact.
		MyApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// runOnUiThread keeps the preference clear and the finish on the main thread,
				// whatever thread the SDK calls back on.
				runOnUiThread(new Runnable() {
					public void run() {
						SharedPreferences sharedPre = getSharedPreferences(
								"UserInfo", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPre.edit();
						// clear() removes every key in UserInfo, not just the username.
						editor.clear();
						editor.commit();
						AppManager.getAppManager().finishActivity();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

}
