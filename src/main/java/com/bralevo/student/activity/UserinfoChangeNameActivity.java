package com.bralevo.student.activity;

import android.content.Intent;
import android.os.Bundle;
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
 * 修改姓名: saves the name (parent/update, key name) and returns it as extra "name".
 */
public class UserinfoChangeNameActivity extends UIFragmentActivity implements View.OnClickListener {
	private EditText change_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_userinfo_change);
		((TextView) findViewById(R.id.title_textView)).setText("修改姓名");
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.change_submit).setOnClickListener(this);
		change_edit = (EditText) findViewById(R.id.change_edit);
		change_edit.setHint("请输入姓名");
		String name = getIntent().getStringExtra("name");
		if (!StringUtils.isEmpty(name)) {
			change_edit.setText(name);
			change_edit.setSelection(name.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.change_submit:
			String name = change_edit.getText().toString().trim();
			if (StringUtils.isEmpty(name)) {
				showToast("请输入姓名");
			} else if (StringUtils.containsEmoji(name)) {
				showToast("请不要输入特殊字符");
			} else {
				update(name);
			}
			break;
		}
	}

	private void update(final String name) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("key", "name");
		params.put("value", name);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/parent/update", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						DialogUtil.dismissDialog();
						if (obj.optString("code").equals("0")) {
							Intent intent = new Intent();
							intent.putExtra("name", name);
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
