/*
 * Second registration step. The phone number arrives as an Intent extra and the user types a
 * password. The next button checks the network, an empty value, the length and emoji before
 * register posts phone, password and role "0". A private Dialog shows while the request runs, and
 * both callbacks dismiss it. On code "0" a success toast appears and AppManager finishes the
 * activity. HuanXinRegister separately creates a chat-server account on a background thread and
 * then opens LoginActivity.
 */
package com.bralevo.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Register2Activity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_textView;
	private Button left_button;
	private EditText register2_edit_pwd;
	private LinearLayout register2_linear_next;

	/**
	 * Stays null when the extra is missing; register still sends it as "tel".
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.register2);
		initView();
	}

	public void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("phone")) {
				phone = bundle.getString("phone");
			}
		}
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("注册");
		left_button = (Button) findViewById(R.id.left_button);
		register2_edit_pwd = (EditText) findViewById(R.id.register2_edit_pwd);
		register2_linear_next = (LinearLayout) findViewById(R.id.register2_linear_next);
		left_button.setOnClickListener(this);
		register2_linear_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.register2_linear_next:
			hideSoftInput();
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			// Trimmed before the checks, so leading or trailing spaces neither count toward the
			// length nor reach the server.
			String pwd = register2_edit_pwd.getText().toString().trim();
			if (StringUtils.isEmpty(pwd)) {
				ToastUtil.show("密码不能为空");
				break;
			}
			// Accepts 6 to 12 characters inclusive: "abc12" (5) is rejected, "abc123" (6) passes.
			if (pwd.length() < 6 || pwd.length() > 12) {
				ToastUtil.show("请输入6-12位的密码");
				break;
			}
			// Reached only after the length check passes; any emoji blocks the request.
			if (StringUtils.containsEmoji(pwd)) {
				showToast("请不要输入特殊字符");
				break;
			}

			register(pwd);
			break;
		default:
			break;
		}
	}

	public void register(String pwd) {
		// A dialog local to this call rather than DialogUtil's, so each callback must dismiss it
		// through this reference.
		final Dialog progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		// Lets the back key close the dialog while the request is still in flight.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("pwd", pwd);
		params.put("role", "0");
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/register/register", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						// Dismissed before branching so success and failure both close it.
						progressDialog.dismiss();
						if (code.equals("0")) {
							ToastUtil
									.MyToast(Register2Activity.this,
											getString(R.string.register_success));
							AppManager.getAppManager().finishActivity();
						} else {
							String msg = obj.optString("msg");
							// On failure the server's message is shown and the screen stays open
							// for another attempt.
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

	public void HuanXinRegister(final String username, final String pwd) {
		// Account creation runs off the main thread. On success it dismisses DialogUtil's dialog
		// and opens LoginActivity with a slide transition; any exception only dismisses the
		// dialog.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(username,
							pwd);
					DialogUtil.dismissDialog();
					Intent intent = new Intent(Register2Activity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);
				} catch (Exception e) {
					DialogUtil.dismissDialog();
				}
			}
		}).start();

	}
}
