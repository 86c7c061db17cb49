/*
 * Fills the class header from the fragment arguments: avatar, name, course count, teacher count
 * and praise rate. The "state" argument decides whether the block detail_one_class_linear is
 * shown.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

/**
 * use:班级主页详细信息
 */
public class FragmentClassDetailOne extends Fragment implements View.OnClickListener {
	private CircleImageView class_detail_imagehead;
	private TextView detail_one_class_text_name,detail_one_class_text_courseCount,detail_one_class_text_year,detail_one_class_text_praise;
	private LinearLayout detail_one_class_linear;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_one, container,
				false);
		initView(view);
		return view;
	}

	public void initView(View view){
		Bundle data = this.getArguments();
		// "state" must be present, because equals is called on it directly. Values other than "0"
		// and "1" leave the block as the layout has it.
		String teacherstate = data.getString("state");
		class_detail_imagehead = (CircleImageView) view.findViewById(R.id.details_class_imagehead);
		detail_one_class_linear = (LinearLayout) view.findViewById(R.id.detail_one_class_linear);
		detail_one_class_text_name = (TextView) view.findViewById(R.id.detail_class_one_text_name);
		detail_one_class_text_courseCount = (TextView) view.findViewById(R.id.detail_one_class_text_courseCount);
		detail_one_class_text_year = (TextView) view.findViewById(R.id.detail_one_class_text_year);
		detail_one_class_text_praise = (TextView) view.findViewById(R.id.detail_one_class_text_praise);
		if(teacherstate.equals("0")){
			detail_one_class_linear.setVisibility(View.GONE);
		}
		if(teacherstate.equals("1")){
			detail_one_class_linear.setVisibility(View.VISIBLE);
		}
		// "url" holds a path, which is appended to the gateway base URL. The avatar is loaded only
		// when it is non-empty.
		if (!StringUtils.isEmpty(data.getString("url"))) {
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+data.getString("url"), class_detail_imagehead);
		}
		detail_one_class_text_name.setText(data.getString("name"));
		detail_one_class_text_courseCount.setText(data.getString("courseCount"));
		// The "teacherCount" argument is shown in the view named year.
		detail_one_class_text_year.setText(data.getString("teacherCount"));
		// "praise" is parsed as a double and printed with a percent sign. For example, "98" is
		// shown as "98.0%". A missing or non-numeric value throws here.
		double praise = Double.valueOf(data.getString("praise"));
		detail_one_class_text_praise.setText(praise+"%");
	}
	
	@Override
	public void onClick(View v) {}

	@Override
	public void onPause() {
		super.onPause();
	}
}
