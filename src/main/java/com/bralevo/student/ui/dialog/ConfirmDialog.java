/*
 * Shows a two-button confirmation built from dialog_confirm. Either button passes a string code to
 * the listener, if one was given, and then dismisses the dialog.
 */
package com.bralevo.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bralevo.shop.mobile.student.R;

/**
 * @description 确认的Dialog
 */
public class ConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * These are the codes sent to the listener: "1" for the sure row and "0" for the canel row, so
	 * both buttons report back.
	 */
	private String sure = "1";
	private String canel = "0";

	private Context context;

	private OnSureClickListener mListener;

	public ConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ConfirmDialog(Context context, OnSureClickListener listener,
			int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_confirm);
		init();

	}

	/** 初始化 */
	public void init() {
		// The views are looked up without keeping references, which works because onCreate has
		// already set the layout.
		findViewById(R.id.confirm_linear_sure).setOnClickListener(this);
		findViewById(R.id.confirm_linear_canel).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_linear_sure:
			if (mListener != null) mListener.getText(sure, 102);
			this.dismiss();
			break;
		case R.id.confirm_linear_canel:
			if (mListener != null) mListener.getText(canel, 102);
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
