/*
 * Edits one profile value. onCreate fills the box from the incoming extra, and submit trims the
 * input and runs check. A valid value is posted to parent/update as key and value. On code 0 the
 * value is returned under extra and the page finishes; otherwise the server's msg is shown.
 * Subclasses replace the field values in their constructor and may override check.
 */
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
	/** parent/update 的 key、返回的 extra、标题和提示，修改手机号时不同 */
	protected String key = "name", extra = "name", title = "修改姓名", hint = "请输入姓名";
	protected EditText change_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_userinfo_change);
		((TextView) findViewById(R.id.title_textView)).setText(title);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.change_submit).setOnClickListener(this);
		change_edit = (EditText) findViewById(R.id.change_edit);
		// title and hint are read here, after a subclass constructor has replaced the initial
		// values.
		change_edit.setHint(hint);
		String value = getIntent().getStringExtra(extra);
		if (!StringUtils.isEmpty(value)) {
			change_edit.setText(value);
			// Puts the cursor after the prefilled text.
			change_edit.setSelection(value.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.change_submit:
			String value = change_edit.getText().toString().trim();
			String error = check(value);
			if (error != null) {
				showToast(error);
			} else {
				update(value);
			}
			break;
		}
	}

	/** 输入有误时返回提示，否则 null */
	protected String check(String name) {
		if (StringUtils.isEmpty(name)) {
			// An empty value reports the hint text itself as the error.
			return hint;
		}
		// Input containing emoji is rejected with the 特殊字符 message.
		return StringUtils.containsEmoji(name) ? "请不要输入特殊字符" : null;
	}

	private void update(final String value) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("value", value);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/parent/update", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						DialogUtil.dismissDialog();
						// Only code 0 counts as saved, and the typed value, not a value from the
						// server, is returned.
						if (obj.optString("code").equals("0")) {
							Intent intent = new Intent();
							intent.putExtra(extra, value);
							setResult(RESULT_OK, intent);
							AppManager.getAppManager().finishActivity();
						} else {
							showToast(obj.optString("msg"));
						}
					}

					@Override
					public void onFail() {
						// A failure only removes the dialog; the page stays open with the input.
						DialogUtil.dismissDialog();
					}
				});
	}
}
