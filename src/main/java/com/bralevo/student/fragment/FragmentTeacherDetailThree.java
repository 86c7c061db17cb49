/*
 * Shows a teacher's introduction, teaching features and teaching concept from the argument Bundle.
 * initView looks up the three text views. For each non-empty argument it sets that view's labelled
 * text and makes it visible. An empty or missing entry leaves its view as the layout defines it.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.utils.StringUtils;

public class FragmentTeacherDetailThree extends Fragment implements
		OnClickListener {
	private LinearLayout detail_three_linear;
	private TextView detail_three_text_introduction;
	private TextView detail_three_text_character;
	private TextView teacher_three_text_concept;

	public FragmentTeacherDetailThree() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_teacher_detail_three,
				container, false);
		initView(rootView);
		return rootView;
	}

	public void initView(View view) {
		// The fragment must be created with an arguments Bundle, since getString on a null Bundle
		// throws NullPointerException.
		Bundle data = getArguments();
		detail_three_linear = (LinearLayout) view
				.findViewById(R.id.detail_three_linear);
		detail_three_text_introduction = (TextView) view
				.findViewById(R.id.detail_three_text_introduction);
		detail_three_text_character = (TextView) view
				.findViewById(R.id.detail_three_text_character);
		teacher_three_text_concept = (TextView) view
				.findViewById(R.id.teacher_three_text_concept);
		// The label is put in front of the value, so an introduction of "Ten years" appears as
		// "简介:Ten years".
		if(!StringUtils.isEmpty(data.getString("introduction"))){
			detail_three_text_introduction.setText("简介:"+data.getString("introduction"));
			detail_three_text_introduction.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("character"))){
			detail_three_text_character.setText("教学特点："+data.getString("character"));
			detail_three_text_character.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(data.getString("concept"))){
			teacher_three_text_concept.setText("教学理念："+data.getString("concept"));
			teacher_three_text_concept.setVisibility(View.VISIBLE);
		}
		// Alpha 35 out of 255 leaves the background at about 14% opacity behind the text.
		detail_three_linear.getBackground().setAlpha(35);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	public void onPause() {
		super.onPause();
	}
}
