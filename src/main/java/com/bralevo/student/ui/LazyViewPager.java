/*
 * Plain ViewPager subclass adding only a nested listener interface that extends
 * ViewPager.OnPageChangeListener with no new methods.
 */
package com.bralevo.student.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 页面切换的监听 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
