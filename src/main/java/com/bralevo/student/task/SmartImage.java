/*
 * Contract for anything that can produce a Bitmap when given an Android Context.
 */
package com.bralevo.student.task;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
