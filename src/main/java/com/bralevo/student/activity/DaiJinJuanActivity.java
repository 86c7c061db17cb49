/*
 * Shows the user's vouchers in four tabs: four text labels above a ViewPager whose pages are
 * fragment classes. Tapping a label highlights it, returns the other three to the normal text
 * color, and selects the pager page with the same index. initView registers the label listeners,
 * and setUpViewPage then creates the pager and its adapter in the same onCreate pass, so the pager
 * is set before any click can reach a listener.
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentDaiAll;
import com.bralevo.student.fragment.FragmentDaiWeishiyong;
import com.bralevo.student.fragment.FragmentDaiYiShiyong;
import com.bralevo.student.fragment.FragmentDaiYiguoqi;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.NotSlideViewPager;
import com.bralevo.student.ui.UIFragmentActivity;

/**
 * 我的代金卡
 *
 */
public class DaiJinJuanActivity extends UIFragmentActivity implements View.OnClickListener {

	private Button left_button;
	private TextView title_text;

	private NotSlideViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;

	private TextView dai_text_all;
	private TextView dai_text_weishiyong;
	private TextView dai_text_yishiyong;
	private TextView dai_text_yiguoqi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_daijinjuan);
		initView();
		setUpViewPage();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("我的代金劵");
		left_button.setOnClickListener(this);

		dai_text_all = (TextView) findViewById(R.id.dai_text_all);
		dai_text_weishiyong = (TextView) findViewById(R.id.dai_text_weishiyong);
		dai_text_yishiyong = (TextView) findViewById(R.id.dai_text_yishiyong);
		dai_text_yiguoqi = (TextView) findViewById(R.id.dai_text_yiguoqi);

		dai_text_all.setOnClickListener(new txListener(0));
		dai_text_weishiyong.setOnClickListener(new txListener(1));
		dai_text_yishiyong.setOnClickListener(new txListener(2));
		dai_text_yiguoqi.setOnClickListener(new txListener(3));
	}

	/**
	 * Holds one tab index (0 to 3), which must match the position of the matching class in the
	 * adapter's fragments array. Any other index changes no colors and is passed straight to the
	 * pager.
	 */
	public class txListener implements View.OnClickListener {

		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Exactly one label gets the pressed color. The other three are reset so a previous
			// selection does not stay highlighted.
			if (index == 0) {
				dai_text_all.setTextColor(getResources().getColor(R.color.yuyue_press));
				dai_text_weishiyong.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_yishiyong.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_yiguoqi.setTextColor(getResources().getColor(R.color.text_color));
			}
			if (index == 1) {
				dai_text_all.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_weishiyong.setTextColor(getResources().getColor(R.color.yuyue_press));
				dai_text_yishiyong.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_yiguoqi.setTextColor(getResources().getColor(R.color.text_color));
			}
			if (index == 2) {
				dai_text_all.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_weishiyong.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_yishiyong.setTextColor(getResources().getColor(R.color.yuyue_press));
				dai_text_yiguoqi.setTextColor(getResources().getColor(R.color.text_color));
			}
			if (index == 3) {
				dai_text_all.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_weishiyong.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_yishiyong.setTextColor(getResources().getColor(R.color.text_color));
				dai_text_yiguoqi.setTextColor(getResources().getColor(R.color.yuyue_press));
			}
			mViewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;

		default:
			break;
		}
	}

	private void setUpViewPage() {
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager = (NotSlideViewPager) findViewById(R.id.dai_viewpager);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOffscreenPageLimit(0);
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Array order defines the page positions, and getCount returns its length, 4.
		 */
		private Class[] fragments = { FragmentDaiAll.class,
				FragmentDaiWeishiyong.class, FragmentDaiYiShiyong.class,
				FragmentDaiYiguoqi.class };

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				// Each page is created by reflection, which needs an accessible no-argument
				// constructor. If instantiation throws, the stack trace is printed and null is
				// returned. FragmentPagerAdapter calls this only when the manager has no fragment
				// for that position yet.
				fragment = (Fragment) fragments[position].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}
}
