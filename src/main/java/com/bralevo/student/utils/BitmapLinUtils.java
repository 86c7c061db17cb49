/*
 * Bitmap helpers: one draws a view that was never laid out into a bitmap, one scales a bitmap by
 * one factor on both axes, and one turns a picture Uri into a file path.
 */
package com.bralevo.student.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

public class BitmapLinUtils {
	/** 把未显示的 View 画成 Bitmap */
	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED lets the view take its own wanted size, and layout then gives it bounds at
		// the origin. A view measuring 0 wide or high makes createBitmap throw.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 按比例缩放 */
	public static Bitmap smallBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		// Example: a scale of 0.5 turns 800×600 into 400×300, with filtering smoothing the result.
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** content:// 查出文件路径，其他取 Uri 的路径 */
	public static String getPathUri(Context context, Uri uri) {
		// For content Uris the media DATA column of the first row is read. A null cursor, no row
		// or a null cell falls through to uri.getPath().
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst() && cursor.getString(0) != null) {
						return cursor.getString(0);
					}
				} finally {
					// Closed in finally, so it also closes on the early return.
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}
}
