/*
 * Collects the current password and a new one entered twice, checks them in a fixed order, and
 * posts both to the password update endpoint behind a loading dialog. The request is sent only
 * when every check passes and a network is available. The first failing check shows its own
 * message and stops. A server code of "0" shows success and finishes the screen through
 * AppManager; any other code shows the server's msg text.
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

public class SetUpdatePwdActivity extends UIFragmentActivity implements View.OnClickListener{
	private Button left_button;
	private TextView title_text;
	private Dialog progressDialog;
	
	private LinearLayout update_pwd_submit;//提交
	
	private EditText et_pwd;
	private EditText et_newpwd;
	private EditText et_newpwd2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_set_update_pwd);
		initView();
	}
	
	
	public void initView(){
		title_text = (TextView) this.findViewById(R.id.title_textView);
		left_button = (Button) this.findViewById(R.id.left_button);
		title_text.setText("修改密码");
		update_pwd_submit = (LinearLayout) this.findViewById(R.id.update_pwd_submit);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);
		et_newpwd = (EditText) this.findViewById(R.id.et_newpwd);
		et_newpwd2 = (EditText) this.findViewById(R.id.et_newpwd2);
		
		left_button.setOnClickListener(this);
		update_pwd_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.update_pwd_submit:
			// The network is checked before any field is read, so no validation message appears
			// while offline.
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			} else {
				String pwd = et_pwd.getText().toString().trim();
				String newPwd = et_newpwd.getText().toString().trim();
				String newPwd2 = et_newpwd2.getText().toString().trim();

				if (StringUtils.isEmpty(pwd)) {
					ToastUtil.showMsg(this, R.string.update_pwd);
				} else if (StringUtils.isEmpty(newPwd)) {
					ToastUtil.showMsg(this, R.string.update_new_pwd);
				} else if (StringUtils.isEmpty(newPwd2)) {
					ToastUtil.showMsg(this, R.string.update_new_pwd_again);
				} else if (pwd.length()<6 || pwd.length() >12) {
					showToast("请输入6-12位的密码");
				}else if (newPwd.length()<6 || newPwd.length() >12) {
					showToast("请输入6-12位的密码");
				}else if (!StringUtils.isEmpty(newPwd) && !StringUtils.isEmpty(newPwd2) && !newPwd.equals(newPwd2)) {
					ToastUtil.showMsg(this, R.string.update_new_pwd_fail);
				}else {
					// The emoji checks run last, after the length and match checks, and each one
					// returns before any request is made.
					if (StringUtils.containsEmoji(pwd)) {
						showToast("原密码请不要输入特殊字符");
						return;
					}
					if (StringUtils.containsEmoji(newPwd)) {
						showToast("新密码请不要输入特殊字符");
						return;
					}
					updataPwd(pwd,newPwd);
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	private void updataPwd(String pwd, String newPwd) {
		// A new dialog is built on each submit and kept in progressDialog so both callbacks can
		// dismiss it.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.mydialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		// Both values are sent as the trimmed strings that passed the checks, under the keys pwd
		// and newpwd.
		params.put("pwd", pwd);
		params.put("newpwd",newPwd);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/register/updatePWD", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				progressDialog.dismiss();
				// optString returns an empty string when code is missing, so that case falls into
				// the error branch.
				if (code.equals("0")) {
					ToastUtil.showMsg(SetUpdatePwdActivity.this, R.string.update_new_pwd_success);
					AppManager.getAppManager().finishActivity();
				} else {
					String msg = obj.optString("msg");
					Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				// Failure only closes the dialog; no message is shown and the screen stays open.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		});
	}

}
