/*
 * Shows a comment form where the user types text and picks one of three preset grades, then posts
 * the comment to a remote endpoint. initView reads the target id from the launching intent and
 * wires every clickable row to onClick, which either changes the grade fields or validates the
 * input and calls submit. The grade fields are shared state: each preset overwrites all four
 * together, and submit copies them into the request. A progress dialog opened by submit is closed
 * in both callbacks, and the screen finishes only when the server answers with code "0".
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class YongHuDianPingActivity extends UIFragmentActivity implements View.OnClickListener {

	private EditText dianping_edit;
	private LinearLayout dianping_linear, dianping_linear1, dianping_linear2,
			dianping_linear3;
	/**
	 * All four scores start at "5", matching the first preset, so a comment sent without tapping
	 * any preset is graded 5; they are kept as strings because they go straight into the request
	 * parameters.
	 */
	private String id, level="5", interaction="5", attitude="5", environment="5";

	private ImageView dianping_image1, dianping_image2, dianping_image3;

	/**
	 * 标题
	 */
	private TextView title_text;
	/**
	 * 返回按钮
	 */
	private Button left_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_yonghu_dianping);
		initView();
	}

	private void initView() {
		// id stays null when the intent has no extras or no "id" key, and submit reads it without
		// checking.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
            if (bundle.containsKey("id")) {
            	id = bundle.getString("id");
            }
        }
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("用户点评");
		dianping_edit = (EditText) findViewById(R.id.dianping_edit);

		dianping_linear = (LinearLayout) findViewById(R.id.dianping_linear);
		dianping_linear1 = (LinearLayout) findViewById(R.id.dianping_linear1);
		dianping_linear2 = (LinearLayout) findViewById(R.id.dianping_linear2);
		dianping_linear3 = (LinearLayout) findViewById(R.id.dianping_linear3);

		dianping_image1 = (ImageView) findViewById(R.id.dianping_image1);
		dianping_image2 = (ImageView) findViewById(R.id.dianping_image2);
		dianping_image3 = (ImageView) findViewById(R.id.dianping_image3);

		// The outer dianping_linear row acts as the submit control, while the three numbered rows
		// act as the grade presets.
		left_button.setOnClickListener(this);
		dianping_linear.setOnClickListener(this);
		dianping_linear1.setOnClickListener(this);
		dianping_linear2.setOnClickListener(this);
		dianping_linear3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.dianping_linear1:
			// 好评
			level = "5";
			interaction = "5";
			attitude = "5";
			environment = "5";
			dianping_image1.setBackgroundResource(R.drawable.radio1);
			dianping_image2.setBackgroundResource(R.drawable.radio2);
			dianping_image3.setBackgroundResource(R.drawable.radio2);
			break;
		case R.id.dianping_linear2:
			// 中评
			level = "3";
			interaction = "3";
			attitude = "3";
			environment = "3";
			dianping_image1.setBackgroundResource(R.drawable.radio2);
			dianping_image2.setBackgroundResource(R.drawable.radio1);
			dianping_image3.setBackgroundResource(R.drawable.radio2);
			break;
		case R.id.dianping_linear3:
			// 差评
			level = "1";
			interaction = "1";
			attitude = "1";
			environment = "1";
			dianping_image1.setBackgroundResource(R.drawable.radio2);
			dianping_image2.setBackgroundResource(R.drawable.radio2);
			dianping_image3.setBackgroundResource(R.drawable.radio1);
			break;

		case R.id.dianping_linear:
			// Connectivity is checked before validation, so with no network the user sees the
			// network toast even when the text is empty.
			if (CommonUtils.isNetWorkConnected(this)) {
				// Text is trimmed first, so input of only spaces counts as empty and nothing is
				// sent.
				String content = dianping_edit.getText().toString().trim();
				if (StringUtils.isEmpty(content)) {
					Toast.makeText(YongHuDianPingActivity.this, "请输入评论内容",
							Toast.LENGTH_SHORT).show();
					return;
				}
				submit(content);
			} else {
				Toast.makeText(YongHuDianPingActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only on key-down and returns true, so the default back handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 提交评论
	 */
	private void submit(String content) {
		// The dialog opened here must be closed by one of the two callbacks below.
		DialogUtil.showProgressDialog(this);
		RequestParams params=new RequestParams();
		params.put("objectID", id);
		params.put("content", content);
		// The object type is fixed here, whereas the class variant takes it from the intent.
		params.put("objectType", "teacher");
		params.put("level", level);
		params.put("interaction", interaction);
		params.put("attitude", attitude);
		params.put("environment", environment);
		HttpUtil.startHttp(this,"http://203.0.113.10:8700/shop_gateway/action/public/addComment" ,params ,new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg =obj.optString("msg");
				DialogUtil.dismissDialog();
				// Code "0" counts as success: the server message is shown and the screen closes;
				// any other code shows the message and keeps the form open for another try.
				if(code.equals("0")){
					showToast(msg);
					AppManager.getAppManager().finishActivity();	
				}else{
					showToast(msg);
				}
			}
			
			@Override
			public void onFail() {
				// On failure only the dialog is closed; no message is shown and the form stays
				// filled in.
				DialogUtil.dismissDialog();
			}
		});
		
		
	}

}
