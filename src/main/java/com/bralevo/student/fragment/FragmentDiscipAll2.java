/*
 * Shows the grade grid for one course category and, when a grade is tapped, rewrites part of the
 * hosting activity's screen. initView reads the category from the arguments, converts the matching
 * Constant array into name maps via getListItems, binds them with a GradeAdapter, then looks up
 * five views in the activity's layout. The item listener writes the tapped name into the
 * activity's text view, shows discip_shaixuan and hides the other three views. All of those views
 * must exist in the activity before this fragment creates its view.
 */
package com.bralevo.student.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.Constant;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.GradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横向滑动 课程列表
 * 
 */
public class FragmentDiscipAll2 extends Fragment implements View.OnClickListener {
	private String category;
	/**
	 * Views owned by the activity layout; they are found in initView and changed only by the
	 * grid's click listener.
	 */
	private TextView discip_text_obName;
	private LinearLayout discip_shaixuan;
	private LinearLayout hori_discip_grade;
	private View myView;
	private GridView listview;
	/**
	 * Adapter rows, one map per grade keyed "name"; stays null when no category branch matches.
	 */
	private List<Map<String, Object>> listItems;
	private String latitude, longitude;
	private HorizontalScrollView hori;
	private GradeAdapter adapter;
	/**
	 * Argument key for the category; the caller must store the category under this exact key.
	 */
	public static final String TAG = "MyFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_discip_all2, container, false);

		initView(view);

		return view;
	}

	public void initView(View view) {
		// Requires non-null arguments with a category present; a null category makes the first
		// equals below throw NullPointerException.
		category = getArguments().getString(TAG);
		latitude = getArguments().getString("latitude");
		longitude = getArguments().getString("longitude");
		listview = (GridView) view.findViewById(R.id.horz_listview_threemudidi);
		// The transparent selector suppresses the default pressed and selected highlight on grid
		// cells.
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置选中无圆形背景

		// At most one literal can match, so at most one adapter is created. With no match the grid
		// keeps no adapter and stays empty. Each literal is a school level (小学, 初中, 高中) followed
		// by a subject name.
		if (category.equals("小学语文")) {
			listItems = getListItems(Constant.str_yuwen1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中语文")) {
			listItems = getListItems(Constant.str_yuwen2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中语文")) {
			listItems = getListItems(Constant.str_yuwen3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学数学")) {
			listItems = getListItems(Constant.str_shuxue1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中数学")) {
			listItems = getListItems(Constant.str_shuxue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中数学")) {
			listItems = getListItems(Constant.str_shuxue3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学英语")) {
			listItems = getListItems(Constant.str_yingyu1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中英语")) {
			listItems = getListItems(Constant.str_yingyu2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中英语")) {
			listItems = getListItems(Constant.str_yingyu3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学物理")) {
			listItems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中物理")) {
			listItems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中物理")) {
			listItems = getListItems(Constant.str_wuli3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学化学")) {
			listItems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中化学")) {
			listItems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中化学")) {
			listItems = getListItems(Constant.str_huaxue3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学科学")) {
			listItems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中科学")) {
			listItems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中科学")) {
			listItems = getListItems(Constant.str_kexue3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学艺术")) {
			listItems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中艺术")) {
			listItems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中艺术")) {
			listItems = getListItems(Constant.str_yishu3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学其他")) {
			listItems = getListItems(Constant.str_qita1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中其他")) {
			listItems = getListItems(Constant.str_qita2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中其他")) {
			listItems = getListItems(Constant.str_qita3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		// These lookups go through the activity and return null if its layout lacks the ids; the
		// listener would then throw on the first tap.
		hori = (HorizontalScrollView) getActivity().findViewById(R.id.horz);
		discip_text_obName = (TextView) getActivity().findViewById(
				R.id.discip_text_obName);
		discip_shaixuan = (LinearLayout) getActivity().findViewById(
				R.id.discip_shaixuan);
		hori_discip_grade = (LinearLayout) getActivity().findViewById(
				R.id.hori_discip_grade);
		myView = getActivity().findViewById(R.id.myView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Works only while the adapter's items are the HashMaps made by getListItems.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>) listview
						.getItemAtPosition(position);
				String grade = (String) item.get("name");
				// Prefixes a full-width colon, so a grade named "X" is shown as "：X".
				discip_text_obName.setText("：" + grade);

				// There is no visibility check here, unlike FragmentDiscipAll: every tap applies
				// the same four visibility changes, so repeated taps give the same result.
				discip_shaixuan.setVisibility(View.VISIBLE);
				hori_discip_grade.setVisibility(View.GONE);
				hori.setVisibility(View.GONE);
				myView.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Wraps each string in its own HashMap under "name", keeping array order; {"A", "B"} becomes
	 * [{name=A}, {name=B}]. An empty array gives an empty list, and a null array throws.
	 */
	private List<Map<String, Object>> getListItems(String[] listtext) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listtext.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("name", listtext[i]);
			listItems.add(listItem);
		}
		return listItems;
	}

	public void onClick(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
