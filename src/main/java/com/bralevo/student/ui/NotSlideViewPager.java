/*
 * Returning false from both touch methods means the pager neither intercepts nor consumes touches,
 * so events reach its children and parent while paging happens only in code.
 */
package com.bralevo.student.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的ViewPager，只能用setCurrentItem切换页面
 */
public class NotSlideViewPager extends ViewPager {

	public NotSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
