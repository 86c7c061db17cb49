/*
 * Shows a course's text description, taken from the "content" argument, on a translucent panel.
 * The click handler has no cases, so the fragment reacts to no taps.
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

public class FragmentCourseDetailOnee extends Fragment implements View.OnClickListener{
	
	
	private LinearLayout course_three_linear;
	private TextView three_tv_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_onee, container,false);
		initView(view);
		return view;
	}

	public void initView(View view){
		
		course_three_linear = (LinearLayout)view.findViewById(R.id.course_three_linear);
		// Alpha 100 out of 255 gives the panel a partly transparent background.
		course_three_linear.getBackground().setAlpha(100);
		three_tv_content = (TextView)view.findViewById(R.id.three_tv_content);
		Bundle data = getArguments();
		// The layout's default text stays when "content" is missing or empty.
		if(!StringUtils.isEmpty(data.getString("content"))){
			three_tv_content.setText(data.getString("content"));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}

}
