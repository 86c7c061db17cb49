/*
 * Shows the user's followed items as three pages: classes, teachers and courses. The pages sit in
 * a `NotSlideViewPager` backed by a `FragmentPagerAdapter` that creates each page fragment by
 * reflection. Three text tabs each carry a `txListener` holding its page index. Tapping a tab
 * highlights that tab, resets the colour of the other two, and switches the pager to that page.
 * `setUpTab` must run after `setUpViewPage`, because it binds the tab strip to the pager created
 * there.
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.fragment.FragmentMeClass;
import com.bralevo.student.fragment.FragmentMeCourse;
import com.bralevo.student.fragment.FragmentMeTeacher;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.NotSlideViewPager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.ui.ViewPagerTabThree;

public class MeAttentionActivity extends UIFragmentActivity implements View.OnClickListener{
	
	private NotSlideViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;

	private TextView me_atten_class,me_atten_teacher,me_atten_course;
	private ViewPagerTabThree mViewPagerTab;
	private Button left_button;
	private TextView title_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); // 加入Activity栈
		setContentView(R.layout.activity_me_attention);
		initView();
		setUpViewPage();
		setUpTab();
	}

	public void initView(){
		title_text = (TextView)findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("我的关注");
		left_button.setOnClickListener(this);
		me_atten_class = (TextView)findViewById(R.id.me_atten_class);
		me_atten_teacher = (TextView)findViewById(R.id.me_atten_teacher);
		me_atten_course = (TextView)findViewById(R.id.me_atten_course);
		// Indexes 0, 1 and 2 must match the order of the fragment classes in `ViewPagerAdapter`.
		me_atten_class.setOnClickListener(new txListener(0));
		me_atten_teacher.setOnClickListener(new txListener(1));
		me_atten_course.setOnClickListener(new txListener(2));
	}
	
	private void setUpViewPage() {

		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

		mViewPager = (NotSlideViewPager) findViewById(R.id.me_atten_viewpager);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOffscreenPageLimit(0); // 默认预留的页面

	}
	
	private void setUpTab() {
		mViewPagerTab = (ViewPagerTabThree) findViewById(R.id.me_atten_viewpager_tab);
		// Links the indicator strip to the pager and the three tab labels.
		mViewPagerTab.setViewPager(mViewPager, me_atten_class,me_atten_teacher,me_atten_course);
		ImageView childView = new ImageView(this);
		// Zero width with weight 1.0 makes the divider image share the strip's width with the
		// other weighted children.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		childView.setImageResource(R.drawable.line);
		childView.setLayoutParams(lp);
		mViewPagerTab.addView(childView);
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
	 * Holds one fixed page index. On click, it gives the matching label the highlight colour and
	 * the other two the normal text colour, then moves the pager.
	 */
	public class txListener implements View.OnClickListener{
		private int index = 0;
		public txListener(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			if(index==0){
				me_atten_class.setTextColor(getResources().getColor(R.color.yuyue_press));
				me_atten_teacher.setTextColor(getResources().getColor(R.color.text_color));
				me_atten_course.setTextColor(getResources().getColor(R.color.text_color));
			}
			if(index==1){
				me_atten_class.setTextColor(getResources().getColor(R.color.text_color));
				me_atten_teacher.setTextColor(getResources().getColor(R.color.yuyue_press));
				me_atten_course.setTextColor(getResources().getColor(R.color.text_color));
			}
			if(index==2){
				me_atten_class.setTextColor(getResources().getColor(R.color.text_color));
				me_atten_teacher.setTextColor(getResources().getColor(R.color.text_color));
				me_atten_course.setTextColor(getResources().getColor(R.color.yuyue_press));
			}
			mViewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Maps each position to a fragment class and creates the fragment only when the pager asks for
	 * that position.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		// 准备Fragment的类名的数组，方便初始化加载
		private Class<?>[] fragments = {
				FragmentMeClass.class,
				FragmentMeTeacher.class,
				FragmentMeCourse.class
		};

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				// `newInstance` needs a public no-argument constructor in each fragment class.
				fragment = (Fragment) fragments[position].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Returns null when reflection fails.
			return fragment;
		}

		@Override
		public int getCount() {
			// Returns three, the number of classes in `fragments`, which sets the valid positions
			// to 0–2.
			return fragments.length;
		}
	}

}
