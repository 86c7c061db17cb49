/*
 * Short toast wrappers. MyToast with an id and showMsg do the same thing, and show uses the
 * application instance so it needs no caller context.
 */
package com.bralevo.student.utils;

import android.content.Context;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.MyApplication;

public class ToastUtil {
	public static void MyToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void MyToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMsg(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
