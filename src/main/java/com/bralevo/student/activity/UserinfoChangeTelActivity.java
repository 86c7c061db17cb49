package com.bralevo.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 修改手机号: saves the phone (parent/update, key phone) and returns it as extra "tel".
 */
public class UserinfoChangeTelActivity extends UIFragmentActivity implements View.OnClickListener {
	private EditText change_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_userinfo_change);
		((TextView) findViewById(R.id.title_textView)).setText("修改手机号");
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.change_submit).setOnClickListener(this);
		change_edit = (EditText) findViewById(R.id.change_edit);
		change_edit.setHint("请输入手机号");
		change_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		String tel = getIntent().getStringExtra("tel");
		if (!StringUtils.isEmpty(tel)) {
			change_edit.setText(tel);
			change_edit.setSelection(tel.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.change_submit:
			String tel = change_edit.getText().toString().trim();
			if (StringUtils.isEmpty(tel)) {
				showToast("请输入手机号");
			} else if (!StringUtils.isPhone(tel)) {
				showToast("请输入正确的手机号");
			} else {
				update(tel);
			}
			break;
		}
	}

	private void update(final String tel) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("key", "phone");
		params.put("value", tel);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/parent/update", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						DialogUtil.dismissDialog();
						if (obj.optString("code").equals("0")) {
							Intent intent = new Intent();
							intent.putExtra("tel", tel);
							setResult(RESULT_OK, intent);
							AppManager.getAppManager().finishActivity();
						} else {
							showToast(obj.optString("msg"));
						}
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}
}
