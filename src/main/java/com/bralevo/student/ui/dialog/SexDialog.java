/*
 * Shows a three-row dialog built from dialog_sex. The sex_man and sex_woman rows report an int
 * code to the listener and then dismiss, while sex_canel only dismisses. Only the three-argument
 * constructor sets the listener, so with the one-argument form every row just closes the dialog.
 */
package com.bralevo.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.R;

/**
 * @description 选择性别的Dialog
 */
public class SexDialog extends Dialog implements android.view.View.OnClickListener {
	// 声明控件
	private LinearLayout sex_man, sex_woman, sex_canel;
	private Context context;

	/**
	 * These are the codes passed to getText: 0 for sex_man and 1 for sex_woman.
	 */
	private int MAN = 0;
	private int WOMAN = 1;

	private OnChangeSexClickListener mListener;

	public SexDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SexDialog(Context context, OnChangeSexClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_sex);
		init();

	}

	/** 初始化 */
	public void init() {
		// This runs from onCreate after setContentView, so these lookups find the rows of
		// dialog_sex.
		sex_man = (LinearLayout) findViewById(R.id.sex_man);
		sex_woman = (LinearLayout) findViewById(R.id.sex_woman);
		sex_canel = (LinearLayout) findViewById(R.id.sex_canel);

		sex_man.setOnClickListener(this);
		sex_woman.setOnClickListener(this);
		sex_canel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sex_man:
				// The listener fires before dismiss, with request code 102 passed unchanged.
				if (mListener != null) mListener.getText(MAN, 102);
				this.dismiss();
				break;
			case R.id.sex_woman:
				if (mListener != null) mListener.getText(WOMAN, 102);
				this.dismiss();
				break;
			case R.id.sex_canel:
				this.dismiss();
				break;
			default:
				break;
		}

	}

	public interface OnChangeSexClickListener {

		abstract void getText(int text, int requestCode);
	}
}
