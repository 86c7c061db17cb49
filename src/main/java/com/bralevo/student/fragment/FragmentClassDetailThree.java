/*
 * Shows the organization's profile lines, such as founding time, address, phone, subjects,
 * teaching ideas, features and introduction. Each line is read from the fragment arguments, given
 * a Chinese label and made visible only when its argument is non-empty.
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
import com.bralevo.student.utils.StringUtils;

/**
 * use:班级主页详细信息
 */
public class FragmentClassDetailThree extends Fragment implements View.OnClickListener {
	private TextView class_text_name,class_text_time,class_text_address,class_text_phone,class_text_subject,class_text_co,class_text_ch,class_text_info;
	private LinearLayout class_three_linear;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_three, container,
				false);
		initView(view);
		return view;
	}

	public void initView(View view){
		Bundle data = this.getArguments();
		class_three_linear = (LinearLayout) view.findViewById(R.id.class_three_linear);
		// An alpha of 35 out of 255 leaves the panel background at about 14% opacity.
		class_three_linear.getBackground().setAlpha(35);
		class_text_name = (TextView) view.findViewById(R.id.class_text_name);
		class_text_time = (TextView) view.findViewById(R.id.class_text_time);
		class_text_address = (TextView) view.findViewById(R.id.class_text_address);
		class_text_phone = (TextView) view.findViewById(R.id.class_text_phone);
		class_text_subject = (TextView) view.findViewById(R.id.class_text_subject);
		class_text_co = (TextView) view.findViewById(R.id.class_text_co);
		class_text_ch = (TextView) view.findViewById(R.id.class_text_ch);
		class_text_info = (TextView) view.findViewById(R.id.class_text_info);
		// Each line is set only when its argument has text. Empty or missing values leave the
		// TextView as the layout defines it.
		if(!StringUtils.isEmpty(data.getString("name"))){
			class_text_name.setText(data.getString("name"));
			class_text_name.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("time"))){
			class_text_time.setText("创办时间："+data.getString("time"));
			class_text_time.setVisibility(View.VISIBLE);
		}
		// Only "address" is checked. The province, city and district arguments are joined in front
		// of it with no separators.
		if(!StringUtils.isEmpty(data.getString("address"))){
			class_text_address.setText("教学地点："+data.getString("province")+data.getString("city")+data.getString("district")+data.getString("address"));
			class_text_address.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("phone"))){
			class_text_phone.setText("联系电话："+data.getString("phone"));
			class_text_phone.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("subject"))){
			class_text_subject.setText("涵盖科目："+data.getString("subject"));
			class_text_subject.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("co"))){
			class_text_co.setText("教学理念："+data.getString("co"));
			class_text_co.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("ch"))){
			class_text_ch.setText("教学特点："+data.getString("ch"));
			class_text_ch.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("info"))){
			class_text_info.setText("简介："+data.getString("info"));
			class_text_info.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The switch has no cases, so a click does nothing.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
