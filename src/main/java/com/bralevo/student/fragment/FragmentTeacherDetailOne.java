/*
 * Shows a teacher's summary card from the fragment's argument Bundle. onCreateView inflates the
 * layout and passes the root to initView, which looks up the views, loads the avatar, picks which
 * sections show and fills in the text. Every value comes from arguments set by whoever creates the
 * fragment; nothing is fetched, and nothing is kept after initView returns.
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
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class FragmentTeacherDetailOne extends Fragment implements
		OnClickListener {
	// 总布局
	private LinearLayout detail_one_linear;
	//名称
	private TextView detail_one_text_name;
	private CircleImageView teacher_detail_imageHead;
	// 授课总数
	private TextView detail_one_text_courseCount;
	private TextView detail_one_text_year;
	// 点赞率
	private TextView detail_one_text_praise;
	// 布局
	private LinearLayout detail_one1, detail_one2;

	public FragmentTeacherDetailOne() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_teacher_detail_one, container, false);
		initView(rootView);
		return rootView;
	}

	public void initView(View view) {
		// The arguments Bundle and its "teacherstate" and "honor" strings must be present, or the
		// equals calls below throw NullPointerException.
		Bundle data = getArguments();
		String teacherstate = data.getString("teacherstate");
		String hasHonor = data.getString("honor");

		detail_one_linear = (LinearLayout) view
				.findViewById(R.id.detail_one_linear);
		detail_one1 = (LinearLayout) view.findViewById(R.id.detail_one1);
		detail_one2 = (LinearLayout) view.findViewById(R.id.detail_one2);
		detail_one_text_name = (TextView)view.findViewById(R.id.detail_one_text_name);
		teacher_detail_imageHead = (CircleImageView)view.findViewById(R.id.teacher_detail_imageHead);
		String url = data.getString("url");
		if(!StringUtils.isEmpty(url)) {
			// The url argument is a path appended straight onto the gateway base, and no image is
			// requested when it is empty.
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+data.getString("url"),teacher_detail_imageHead);
		}
		detail_one_text_courseCount = (TextView) view
				.findViewById(R.id.detail_one_text_courseCount);
		detail_one_text_year = (TextView) view
				.findViewById(R.id.detail_one_text_year);
		detail_one_text_praise = (TextView) view
				.findViewById(R.id.detail_one_text_praise);
		if (teacherstate.equals("0")) {
			detail_one2.setVisibility(View.GONE);
		}
		if (teacherstate.equals("1")) {
			detail_one1.setVisibility(View.VISIBLE);
		}
		// The honor checks run after the teacherstate checks, so they decide detail_one1's final
		// visibility: teacherstate "1" with honor "0" ends with detail_one1 gone.
		if (hasHonor.equals("0")) {
			detail_one1.setVisibility(View.GONE);
		}
		if (hasHonor.equals("1")) {
			detail_one1.setVisibility(View.VISIBLE);
		}
		// With both flags "0" the whole outer layout is removed, not only its two sections.
		if (teacherstate.equals("0") && hasHonor.equals("0")) {
			detail_one_linear.setVisibility(View.GONE);
		}
		detail_one_text_name.setText(data.getString("name"));
		detail_one_text_courseCount.setText(data.getString("courseCount"));
		detail_one_text_year.setText(data.getString("time"));
		// praise must parse as a number, or Double.valueOf throws NumberFormatException. The
		// double is printed back, so "98" shows as "98.0%" and "97.5" as "97.5%".
		double praise = Double.valueOf(data.getString("praise"));
		detail_one_text_praise.setText(praise + "%");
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
