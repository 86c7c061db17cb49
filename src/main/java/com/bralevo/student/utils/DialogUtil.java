/*
 * Keeps at most one loading dialog in a static field. Showing a new one dismisses the previous one
 * first, and dismissDialog clears the field even when nothing was showing.
 */
package com.bralevo.student.utils;

import android.app.Dialog;
import android.content.Context;

import com.bralevo.shop.mobile.student.R;

/**
 * 全局一个加载框
 */
public class DialogUtil {
	private static Dialog dialog;

	public static void showProgressDialog(Context context) {
		dismissDialog();
		dialog = new Dialog(context, R.style.progress_dialog);
		dialog.setContentView(R.layout.mydialog);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
