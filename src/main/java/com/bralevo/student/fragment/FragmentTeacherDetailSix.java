/*
 * Shows a grid of items passed in the arguments. initView reads the serialized list, attaches a
 * SixAdapter to the grid and then gives it the list. The fragment makes no requests and keeps no
 * state beyond its view fields.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.SixAdapter;
import com.bralevo.student.model.SixItem;

import java.util.ArrayList;

public class FragmentTeacherDetailSix extends Fragment implements OnClickListener{
	private LinearLayout teacher_six_linear;
	private GridView detail_six_gridview;
	private SixAdapter adapter;
	private ArrayList<SixItem> list;
	public FragmentTeacherDetailSix(){
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_teacher_detail_six, container, false);
		initView(rootView);
		return rootView;
	}
	@SuppressWarnings("unchecked")
	public void initView(View view) {
		Bundle bundle = getArguments();
		// The "list" argument must be an ArrayList, or the cast throws ClassCastException. Its
		// element type is not checked here, so a wrong type only surfaces when the adapter reads
		// the items.
		list = (ArrayList<SixItem>) bundle.getSerializable("list");
		teacher_six_linear = (LinearLayout) view.findViewById(R.id.teacher_six_linear);
		// Alpha 35 out of 255 draws the background at about 14% opacity.
		teacher_six_linear.getBackground().setAlpha(35);
		detail_six_gridview = (GridView) view.findViewById(R.id.detail_six_gridview);
		adapter = new SixAdapter(getActivity());
		detail_six_gridview.setAdapter(adapter);
		adapter.setList(list);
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
