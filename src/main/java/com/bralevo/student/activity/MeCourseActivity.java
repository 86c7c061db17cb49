/*
 * Shows two fragment pages in a NotSlideViewPager under two text tabs, plus a back button.
 * onCreate runs initView, CourseView and then setUpViewPage in that order, because setUpViewPage
 * recolors the tabs that CourseView looks up. Tapping a tab recolors both tabs and switches the
 * page. An intent extra "MeCourseActivity" whose value is also "MeCourseActivity" opens the screen
 * on the second tab.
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
import com.bralevo.student.fragment.FragmentCourseGuanZhu;
import com.bralevo.student.fragment.FragmentCourseYuYue;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.NotSlideViewPager;
import com.bralevo.student.ui.UIFragmentActivity;

/**
 * 我的课程
 */
public class MeCourseActivity extends UIFragmentActivity implements View.OnClickListener{
	/** ViewPage适配器对象 */
	private ViewPagerAdapter mViewPagerAdapter;
	private NotSlideViewPager mViewPager;
	private Button left_button;
	private TextView title_text,course_yuyue,course_guanzhu;
	/**
	 * Holds the extra's value; null when the extra is absent.
	 */
	private String meCourseActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_me_course);
		initView();
		CourseView();
		setUpViewPage();
	}

	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("我的课程");
		left_button.setOnClickListener(this);
	}

	/*课程预约/关注标签*/
	public void CourseView() {
		course_yuyue = (TextView) findViewById(R.id.me_course_yuyue);
		course_guanzhu=(TextView) findViewById(R.id.me_course_guanzhu);
		
		course_yuyue.setOnClickListener(new txListener(0));
		course_guanzhu.setOnClickListener(new txListener(1));
		
	}

	/**
	 * @Description: 设置ViewPage各个对象
	 */
	private void setUpViewPage() {
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager = (NotSlideViewPager) findViewById(R.id.me_course_viewp);
		mViewPager.setAdapter(mViewPagerAdapter);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("MeCourseActivity")){
			meCourseActivity = bundle.getString("MeCourseActivity");
		}
		// Calling equals on the constant keeps a null value from throwing, and the first tab stays
		// selected.
		if("MeCourseActivity".equals(meCourseActivity)){
			course_yuyue.setTextColor(getResources().getColor(R.color.text_color));
			course_guanzhu.setTextColor(getResources().getColor(R.color.yuyue_press));
			mViewPager.setAdapter(mViewPagerAdapter);
			mViewPager.setCurrentItem(1);
		}
	}

	/**
	 * @ClassName: ViewPagerAdapter @Description: 页面切换时提供的对应fragment
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Pages are listed as classes and created by reflection in getItem: index 0 is
		 * FragmentCourseYuYue and index 1 is FragmentCourseGuanZhu, which match the indices given
		 * to txListener.
		 */
		private Class[] fragments = { FragmentCourseYuYue.class,
				FragmentCourseGuanZhu.class};

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				// newInstance needs a no-argument constructor the adapter can reach; if it fails,
				// the trace is printed and null is returned.
				fragment = (Fragment) fragments[position].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return fragment;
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
	
	/**
	 * Bound to a fixed page index: tapping gives the chosen tab the yuyue_press color and the
	 * other tab text_color, then moves the pager to that index.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			if (index == 0) {		
				course_yuyue.setTextColor(getResources().getColor(R.color.yuyue_press));
				course_guanzhu.setTextColor(getResources().getColor(R.color.text_color));
			}
			if (index == 1) {
				course_yuyue.setTextColor(getResources().getColor(R.color.text_color));
				course_guanzhu.setTextColor(getResources().getColor(R.color.yuyue_press));
			}
			mViewPager.setCurrentItem(index);
		}
	}
	
	
}
