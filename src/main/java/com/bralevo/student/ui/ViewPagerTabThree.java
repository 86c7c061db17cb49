/*
 * Ties a ViewPager to a three-part strip. As the pager scrolls, the first child slides one third
 * of the strip's width per page. The selected tab's text takes the highlight color and the others
 * take the normal color. setViewPager fills mTabs, so it must run before any coloring.
 */
package com.bralevo.student.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

/**
 * 三个标签的指示条：第一个子View是游标（宽为三分之一），随ViewPager移动，并给当前标签变色
 */
public class ViewPagerTabThree extends LinearLayout {

	private TextView[] mTabs;

	public ViewPagerTabThree(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A sum of 3 lets a child of weight 1 take a third of the width.
		setWeightSum(3);
	}

	public void setViewPager(ViewPager pager, TextView tab0, TextView tab1, TextView tab2) {
		mTabs = new TextView[] { tab0, tab1, tab2 };
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (getChildCount() > 0) {
					// Example: a 300 px strip halfway from page 1 to page 2 moves the cursor 100 ×
					// 1.5 = 150 px.
					getChildAt(0).setTranslationX(getWidth() / 3f * (position + offset));
				}
			}

			@Override
			public void onPageSelected(int position) {
				setTabColor(position);
			}
		});
		// Colors the tabs for the page already showing, since onPageSelected fires only on later
		// changes.
		setTabColor(pager.getCurrentItem());
	}

	private void setTabColor(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getResources().getColor(
					i == position ? R.color.yuyue_press : R.color.text_color));
		}
	}
}
