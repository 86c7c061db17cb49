/*
 * Shows a three-row picker built from dialog_changeimagehead. Two rows pass an int code to the
 * caller's listener and then close the dialog, while the third row only closes it. Only the
 * three-argument constructor sets the listener, so a dialog built with the one-argument form just
 * dismisses on every tap.
 */
package com.bralevo.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.R;

/**
 * @description 修改头像的Dialog
 */
public class ChangeImageHeadDialog extends Dialog implements
		android.view.View.OnClickListener {
	// 声明控件
	private LinearLayout change_head_xiangce, change_head_paizhao,
			change_head_cancel;
	private Context context;

	/**
	 * These are the codes handed to the listener: 0 for the change_head_paizhao row and 1 for the
	 * change_head_xiangce row.
	 */
	private final int PAIZHAO = 0;
	private final int XIANGCE = 1;

	private OnChangeImageHeadClickListener mListener;

	public ChangeImageHeadDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ChangeImageHeadDialog(Context context,
			OnChangeImageHeadClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_changeimagehead);
		init();

	}

	/** 初始化 */
	public void init() {
		// This must run after setContentView in onCreate, because before that these lookups find
		// no views and the setOnClickListener calls below would fail.
		change_head_xiangce = (LinearLayout) findViewById(R.id.change_head_xiangce);
		change_head_paizhao = (LinearLayout) findViewById(R.id.change_head_paizhao);
		change_head_cancel = (LinearLayout) findViewById(R.id.change_head_cancel);

		change_head_xiangce.setOnClickListener(this);
		change_head_paizhao.setOnClickListener(this);
		change_head_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_head_xiangce:
			// The listener runs before dismiss, and 102 is passed unchanged as the request code.
			if (mListener != null) mListener.getText(XIANGCE, 102);
			this.dismiss();
			break;
		case R.id.change_head_paizhao:
			if (mListener != null) mListener.getText(PAIZHAO, 102);
			this.dismiss();
			break;
		case R.id.change_head_cancel:
			this.dismiss();
			break;
		default:
			break;
		}

	}

	public interface OnChangeImageHeadClickListener {

		abstract void getText(int text, int requestCode);
	}
}
