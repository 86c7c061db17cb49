/*
 * Runs the second step of password recovery: it takes the phone number handed over by
 * `ForgetPwd1Activity` and lets the user enter a new password twice. `onClick` checks, in order,
 * the network, that both fields are filled, a length of 6–12, that the two entries match, and that
 * there is no emoji. Only then does `forgetPwd` send the phone and password to the reset endpoint.
 * A reply with `code` "0" shows a success message and closes the screen; any other reply shows the
 * server's `msg`.
 */
package com.bralevo.student.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ForgetPwd2Activity extends UIFragmentActivity implements View.OnClickListener {
	private EditText forgetPwd2_edit_pwd, forgetPwd2_edit_pwd2;
	private LinearLayout forgetPwd2_linear_next;
	/**
	 * Set from the "phone" extra; stays null if the screen is opened without it.
	 */
	private String phone;
	private TextView title_text;
	private Button left_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); // 加入Activity栈
		setContentView(R.layout.activity_forget_pwd2);
		initView();
	}

	private void initView() {
		// 手机号从上个页面获取
		Bundle bundle = this.getIntent().getExtras();
		// Both checks guard against an Intent with no extras or no "phone" key.
		if (bundle != null) {
			if (bundle.containsKey("phone")) {
				phone = bundle.getString("phone");
			}
		}
		title_text = (TextView)findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("找回密码");
		forgetPwd2_edit_pwd = (EditText) findViewById(R.id.forgetPwd2_edit_pwd);
		forgetPwd2_edit_pwd2 = (EditText) findViewById(R.id.forgetPwd2_edit_pwd2);

		forgetPwd2_linear_next = (LinearLayout) findViewById(R.id.forgetPwd2_linear_next);
		forgetPwd2_linear_next.setOnClickListener(this);
		left_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgetPwd2_linear_next:
				// Offline taps return before any field is read, so no validation message appears.
				if (!CommonUtils.isNetWorkConnected(ForgetPwd2Activity.this)) {
					Toast.makeText(ForgetPwd2Activity.this, "网络不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				String pwd1 = forgetPwd2_edit_pwd.getText().toString().trim();
				String pwd2 = forgetPwd2_edit_pwd2.getText().toString().trim();
				if (StringUtils.isEmpty(pwd1)) {
					ToastUtil.showMsg(this, R.string.input_pwd);
				} else if (StringUtils.isEmpty(pwd2)) {
					ToastUtil.showMsg(this, R.string.input_pwd_again);
				} else if (pwd1.length() < 6 || pwd1.length() > 12) {
					showToast("请输入6-12位的密码");
				} else if (!StringUtils.isEmpty(pwd1)
						&& !StringUtils.isEmpty(pwd2)
						&& !pwd1.equals(pwd2)) {
					ToastUtil.showMsg(this, R.string.is_not_equals);
				} else if (StringUtils.containsEmoji(pwd1)) {
					showToast("请不要输入特殊字符");
				} else {
					forgetPwd(pwd1);
				}
				break;
			case R.id.left_button:
				AppManager.getAppManager().finishActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a cancelable loading dialog, then posts `tel` and `pwd`. The dialog is dismissed on
	 * both success and failure; on failure nothing else is shown.
	 */
	private void forgetPwd(String pwd1) {
		final Dialog progressDialog=new Dialog(ForgetPwd2Activity.this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final TextView id_tv_loadingmsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		id_tv_loadingmsg.setText("请稍等...");
		progressDialog.show();
		
		RequestParams rp = new RequestParams();
		rp.put("tel", phone);
		rp.put("pwd", pwd1);
		String url = "http://203.0.113.10:8700/shop_gateway/action/register/reSet";
		HttpUtil.startHttp(ForgetPwd2Activity.this, url, rp, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject jobj) {
				progressDialog.dismiss();
				if (jobj.optString("code").equals("0")) {
					ToastUtil.MyToast(ForgetPwd2Activity.this, getString(R.string.update_new_pwd_success));
					AppManager.getAppManager().finishActivity();
				}else{
					String msg = jobj.optString("msg");
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail() {
				progressDialog.dismiss();
			}
		});
	}
}
