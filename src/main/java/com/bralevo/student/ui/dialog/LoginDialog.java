/*
 * Shows a prompt built from the tologin layout. Only relative_ok notifies the listener, with code
 * "1", before dismissing, while relative_no just dismisses.
 */
package com.bralevo.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

/**
 * @description 提示去登录的Dialog
 */
public class LoginDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * This is the only value ever sent to the listener, so any callback means the ok view was
	 * tapped.
	 */
	private String TOLOGIN = "1";

	private Context context;
	private TextView relative_ok;
	private TextView relative_no;

	private OnSureClickListener mListener;

	public LoginDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoginDialog(Context context, OnSureClickListener listener,
			int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tologin);
		init();

	}

	/** 初始化 */
	public void init() {
		// Each view is looked up and wired at once, so the layout set in onCreate must already be
		// in place.
		relative_ok = (TextView) findViewById(R.id.relative_ok);
		relative_ok.setOnClickListener(this);
		relative_no = (TextView) findViewById(R.id.relative_no);
		relative_no.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			// This call is skipped when the dialog was built with the one-argument constructor,
			// which leaves mListener null.
			if (mListener != null) mListener.getText(TOLOGIN, 102);
			this.dismiss();
			break;
		case R.id.relative_no:
			this.dismiss();
			break;
		default:
			break;
		}

	}

	public interface OnSureClickListener {

		abstract void getText(String text, int requestCode);
	}
}
