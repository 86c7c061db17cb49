/*
 * Two-tab message screen built from a ViewPager that holds FragmentMessageMes and
 * FragmentMessageKefu, with a cursor image under two header labels. Tapping a label switches the
 * page, selecting a page recolors the labels, and scrolling slides the cursor. The child fragments
 * and the pager adapter are created once per fragment instance and reused when the view is
 * rebuilt. onResume refreshes the first child on every resume after the first.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.MyFmPagerAdapter;
import com.bralevo.student.domain.User;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment implements View.OnClickListener {
	private TextView title_text;
	private Button left_button;
	private FragmentMessageMes chatHistoryFragment;
	private FragmentMessageKefu contactListFragment;
	private List<Fragment> pagerList;
	private MyFmPagerAdapter<Fragment> myFmPagerAdapter;
	public List<User> ActivitHaoYouList;
	private TextView text_xiaoxi, text_tongxun;
	private ImageView cursor;
	private int selectColor,unSelectColor;
	/**
	 * Screen width in pixels, used to make the cursor half as wide as the screen.
	 */
	private int screesW;
	private ViewPager viewpager;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * Set during the first onResume, so the resume that follows first creation does not call
	 * refresh.
	 */
	private boolean resumedOnce = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = View.inflate(mContext, R.layout.notification_fragment, null);
		initView(inflate);
		// 赋值
		ActivitHaoYouList = new ArrayList<User>();
		// The children are null only on the first onCreateView of this instance. Later view
		// rebuilds reattach the same children and adapter, which are held by the child fragment
		// manager.
		if (chatHistoryFragment == null) {
			chatHistoryFragment = new FragmentMessageMes();
			contactListFragment = new FragmentMessageKefu();
			pagerList = new ArrayList<Fragment>();
			pagerList.add(chatHistoryFragment);
			pagerList.add(contactListFragment);
			myFmPagerAdapter = new MyFmPagerAdapter<Fragment>(getChildFragmentManager(), pagerList);
		}
		viewpager.setAdapter(myFmPagerAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					text_xiaoxi.setTextColor(selectColor);
				   text_tongxun.setTextColor(unSelectColor );
				}
				else {
					text_xiaoxi.setTextColor(unSelectColor);
				   text_tongxun.setTextColor(selectColor );
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				layoutParams = (android.widget.LinearLayout.LayoutParams) cursor.getLayoutParams();
				// With a 1080-pixel screen the cursor is 540 wide. Halfway from page 0 (position
				// 0, offset 0.5) gives a left margin of 270, and settling on page 1 gives 540.
				layoutParams.leftMargin = (int) ((position + positionOffset) * cursor.getWidth());
				
				cursor.setLayoutParams(layoutParams);
			}
		});
		return inflate;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumedOnce==true) {
			chatHistoryFragment.refresh();
		}
		resumedOnce=true;
	}

	private void initView(View inflate) {
		title_text = (TextView) inflate.findViewById(R.id.title_textView);
		left_button = (Button) inflate.findViewById(R.id.left_button);
		title_text.setText("我的消息");
		left_button.setVisibility(View.GONE);
		viewpager = (ViewPager) inflate.findViewById(R.id.viewpager);
		selectColor=mContext.getResources().getColor(R.color.course_select_color);
		unSelectColor=mContext.getResources().getColor(R.color.text_color);
		cursor = (ImageView) inflate.findViewById(R.id.cursor);
		text_xiaoxi = (TextView) inflate.findViewById(R.id.text_xiaoxi);
		text_tongxun = (TextView) inflate.findViewById(R.id.text_tongxun);
		text_xiaoxi.setTextColor(selectColor);
	    text_tongxun.setTextColor(unSelectColor );
	    text_xiaoxi.setOnClickListener(this);
	    text_tongxun.setOnClickListener(this);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screesW = outMetrics.widthPixels;
		layoutParams = (android.widget.LinearLayout.LayoutParams) cursor.getLayoutParams();
		// There are two tabs, so the cursor spans exactly one tab's half of the screen.
		layoutParams.width = screesW/2;
		layoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
        cursor.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Colors are also set here because setCurrentItem triggers onPageSelected only when the
		// page actually changes.
		case R.id.text_xiaoxi://消息
			text_xiaoxi.setTextColor(selectColor);
		   text_tongxun.setTextColor(unSelectColor );
			viewpager.setCurrentItem(0);
			break;
		case R.id.text_tongxun://客服
			text_xiaoxi.setTextColor(unSelectColor);
		   text_tongxun.setTextColor(selectColor );
			viewpager.setCurrentItem(1);
			break;
		}
	}

}
