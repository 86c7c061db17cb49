/*
 * Builds a "my courses" screen from a two-page LazyViewPager holding FragmentCourseYuYue and
 * FragmentCourseGuanZhu, with two tab labels and a cursor image that slides under the active tab.
 * init sizes the cursor before wiring the pager, because onPageScrolled places the cursor using
 * its width. Tapping a tab moves the pager to that page, and selecting a page recolours the tabs.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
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
import com.bralevo.student.ui.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentCourse extends BaseFragment implements View.OnClickListener {

	private TextView title_text;
	private Button left_button;
	private ImageView cursor;
	private int selectColor;
	private int unSelectColor;
	private int screesW;
	private android.widget.LinearLayout.LayoutParams layoutParams;
	private LazyViewPager viewpager;
	private TextView tv_tab_1;
	private TextView tv_tab_2;
	private List<MainFragment> fragmentList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = View.inflate(mContext, R.layout.fragment_course, null);
		init(inflate);
		return inflate;
	}

	private void init(View inflate) {
		// 初始化组件
		this.title_text = (TextView) inflate.findViewById(R.id.title_textView);
		this.left_button = (Button) inflate.findViewById(R.id.left_button);
		this.title_text.setText("我的课程");
		this.left_button.setVisibility(View.GONE);

		this.cursor = (ImageView) inflate.findViewById(R.id.course_cursor);
		this.selectColor = mContext.getResources().getColor(
				R.color.course_select_color);
		this.unSelectColor = mContext.getResources().getColor(
				R.color.text_color);
		// 获取屏幕相关参数
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screesW = dm.widthPixels;
		// 修改游标宽度
		layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor takes half the screen width because there are two tabs, for example 1080 px
		// gives 540.
		layoutParams.width = (screesW / 2);
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		cursor.setLayoutParams(layoutParams);

		// 数据源
		this.fragmentList = new ArrayList<MainFragment>();
		this.fragmentList.add(new FragmentCourseYuYue());
		this.fragmentList.add(new FragmentCourseGuanZhu());

		initTextView(inflate);
		initViewPager(inflate);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViewPager(View inflate) {

		this.viewpager = (LazyViewPager) inflate
				.findViewById(R.id.me_course_viewp);
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		MyFmPagerAdapter<MainFragment> myAdapter = new MyFmPagerAdapter<MainFragment>(
				getChildFragmentManager(), fragmentList);
		this.viewpager.setAdapter(myAdapter);
		// Called before the page listener is attached, so no callback fires here and the starting
		// tab colours come from the layout.
		this.viewpager.setCurrentItem(0);

		this.viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// 当页面状态变化的时候调用
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 滑动时调用。参数说明：position 当前的页面 positionOffset
				// 偏移量大小，为 0-1.0 positionOffsetPixels 偏移量像素值

				layoutParams = (LinearLayout.LayoutParams) cursor
						.getLayoutParams();
				// position 是页面索引值，左页0，右页1，positionOffset向右滑0-1，向左滑1-0
				layoutParams.leftMargin = (int) (cursor.getWidth() * (position + positionOffset));
				cursor.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageSelected(int position) {
				// 当前页切换成功调用
				changeTextViewColor(position);

			}
		});
	}

	private void initTextView(View inflate) {
		this.tv_tab_1 = (TextView) inflate.findViewById(R.id.me_course_yuyue);
		this.tv_tab_2 = (TextView) inflate.findViewById(R.id.me_course_guanzhu);
		this.tv_tab_1.setOnClickListener(this);
		this.tv_tab_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Defaults to 0, so a click from any other id shows the first page.
		int position = 0;
		switch (v.getId()) {
		case R.id.me_course_yuyue:
			position = 0;
			break;
		case R.id.me_course_guanzhu:
			position = 1;

			break;
		}
		viewpager.setCurrentItem(position);
	}

	private void changeTextViewColor(int position) {
		// Positions other than 0 or 1 leave both tab colours unchanged.
		switch (position) {
		case 0:
			tv_tab_1.setTextColor(selectColor);
			tv_tab_2.setTextColor(unSelectColor);
			break;
		case 1:
			tv_tab_1.setTextColor(unSelectColor);
			tv_tab_2.setTextColor(selectColor);
			break;
		}
	}
}
