/*
 * Sends feedback. submit trims the text, rejects empty or emoji input with a toast, and posts it
 * as content behind a progress dialog. Any reply shows the server's msg and finishes the page only
 * on code 0; a failed request shows 提交失败 and keeps the text.
 */
package com.bralevo.student.activity;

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
 * 意见反馈: sends the typed text to the gateway.
 */
public class YiJianActivity extends UIFragmentActivity implements View.OnClickListener {
	private EditText yijian_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_yijian);
		((TextView) findViewById(R.id.title_textView)).setText("意见反馈");
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.yijian_submit).setOnClickListener(this);
		yijian_edit = (EditText) findViewById(R.id.yijian_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.yijian_submit:
			String content = yijian_edit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				showToast("请输入您的意见");
			} else if (StringUtils.containsEmoji(content)) {
				showToast("请不要输入特殊字符");
			} else {
				submit(content);
			}
			break;
		}
	}

	private void submit(String content) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/public/feedback", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						DialogUtil.dismissDialog();
						// The msg is shown for any reply, success or not.
						showToast(obj.optString("msg"));
						// Any other code leaves the page open with the text intact.
						if (obj.optString("code").equals("0")) {
							AppManager.getAppManager().finishActivity();
						}
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						showToast("提交失败");
					}
				});
	}
}
