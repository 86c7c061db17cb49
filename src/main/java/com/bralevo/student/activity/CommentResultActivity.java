/*
 * Shows a fixed review-result screen titled "用户点评" whose only actions leave it. onCreate registers
 * the activity with AppManager, inflates the layout and wires the title bar. Both the back and
 * close buttons hide the soft keyboard and then ask AppManager to finish the activity.
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;

/**
 * 用户点评
 */
public class CommentResultActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_text;
	private Button left_button;
	private Button title_rightclose_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_commentresult);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_rightclose_btn = (Button) findViewById(R.id.title_rightclose_btn);
		title_text.setText("用户点评");
		left_button.setOnClickListener(this);
		title_rightclose_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back and close buttons behave the same way, and clicks from any other view are
		// ignored.
		switch (v.getId()) {
		case R.id.left_button:
			hideSoftInput();
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_rightclose_btn:
			hideSoftInput();
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}
}
