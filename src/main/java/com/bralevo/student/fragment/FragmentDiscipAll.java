/*
 * Shows a grid of grade names for one course category and, on a tap, hides a grade panel that
 * belongs to the hosting activity. onCreateView inflates the layout and hands it to initView.
 * initView reads the category from the arguments, turns the matching Constant string array into
 * name maps with getListItems, and binds them to the grid through a GradeAdapter. The click
 * listener works on views from the activity, so the activity's layout must already hold
 * discip_grade and horz when this fragment builds its view.
 */
package com.bralevo.student.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.Constant;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.GradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表完整页面
 * 
 */
public class FragmentDiscipAll extends Fragment implements View.OnClickListener {
	/**
	 * Argument stored under TAG; it picks which Constant array fills the grid.
	 */
	private String category;
	private String subject = "";
	private GridView listview;
	/**
	 * Rows handed to the adapter, each a one-entry map keyed "name"; stays null when category
	 * matches no branch.
	 */
	private List<Map<String, Object>> listItems;
	/**
	 * Lives in the activity's layout, not this fragment's, so it is looked up through
	 * getActivity().
	 */
	private LinearLayout discip_grade;
	private String latitude, longitude;
	/**
	 * Also found in the activity; its visibility decides whether a grid tap does anything.
	 */
	private HorizontalScrollView hori;
	private GradeAdapter adapter;
	/**
	 * Argument key for the category string; whoever creates this fragment must put the category
	 * under this same key.
	 */
	public static final String TAG = "MyFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_discip_all, container, false);

		initView(view);

		return view;
	}

	public void initView(View view) {
		// getArguments() must be non-null and hold the category: a missing value leaves category
		// null, and the first equals call then throws NullPointerException.
		category = getArguments().getString(TAG);
		latitude = getArguments().getString("latitude");
		longitude = getArguments().getString("longitude");
		listview = (GridView) view.findViewById(R.id.listview_threemudidi);
		discip_grade = (LinearLayout) getActivity().findViewById(
				R.id.discip_grade);
		// A transparent selector stops the grid from drawing its default highlight behind a
		// pressed or selected cell.
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选中无圆形背景

		// The checks are separate ifs, but category can equal at most one literal, so at most one
		// branch builds an adapter. An unmatched category leaves the grid with no adapter, so it
		// shows nothing. Each literal joins a school level (小学, 初中, 高中) with a subject, and the
		// branch also stores that bare subject in subject.
		if (category.equals("小学语文")) {
			subject = "语文";
			listItems = getListItems(Constant.str_yuwen1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中语文")) {
			subject = "语文";
			listItems = getListItems(Constant.str_yuwen2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中语文")) {
			subject = "语文";
			listItems = getListItems(Constant.str_yuwen3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学数学")) {
			subject = "数学";
			listItems = getListItems(Constant.str_shuxue1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中数学")) {
			subject = "数学";
			listItems = getListItems(Constant.str_shuxue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中数学")) {
			subject = "数学";
			listItems = getListItems(Constant.str_shuxue3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学英语")) {
			subject = "英语";
			listItems = getListItems(Constant.str_yingyu1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中英语")) {
			subject = "英语";
			listItems = getListItems(Constant.str_yingyu2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中英语")) {
			subject = "英语";
			listItems = getListItems(Constant.str_yingyu3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学物理")) {
			subject = "物理";
			listItems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中物理")) {
			subject = "物理";
			listItems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中物理")) {
			subject = "物理";
			listItems = getListItems(Constant.str_wuli3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学化学")) {
			subject = "化学";
			listItems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中化学")) {
			subject = "化学";
			listItems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中化学")) {
			subject = "化学";
			listItems = getListItems(Constant.str_huaxue3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学科学")) {
			subject = "科学";
			listItems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中科学")) {
			subject = "科学";
			listItems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中科学")) {
			subject = "科学";
			listItems = getListItems(Constant.str_kexue3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学艺术")) {
			subject = "艺术";
			listItems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中艺术")) {
			subject = "艺术";
			listItems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中艺术")) {
			subject = "艺术";
			listItems = getListItems(Constant.str_yishu3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("小学其他")) {
			subject = "其他";
			listItems = getListItems(Constant.str_qita1);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("初中其他")) {
			subject = "其他";
			listItems = getListItems(Constant.str_qita2);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		if (category.equals("高中其他")) {
			subject = "其他";
			listItems = getListItems(Constant.str_qita3);
			adapter = new GradeAdapter(getActivity(), listItems);
			listview.setAdapter(adapter);
		}
		// Fetched after the branches but inside initView, so it is set before any tap can reach
		// the listener.
		hori = (HorizontalScrollView) getActivity().findViewById(R.id.horz);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A tap is ignored while the scroller is VISIBLE; when it is GONE or INVISIBLE the
				// grade panel is set to GONE and the head_out animation is started on it.
				if (hori.getVisibility() != View.VISIBLE) {
					Animation animation_out = AnimationUtils
							.loadAnimation(getActivity(),
									R.anim.head_out);
					discip_grade.setVisibility(View.GONE);
					discip_grade.startAnimation(animation_out);
					// The cast holds only if the adapter returns the HashMap instances built in
					// getListItems for each position.
					@SuppressWarnings("unchecked")
					HashMap<String, Object> item = (HashMap<String, Object>) listview
							.getItemAtPosition(position);
					String grade = (String) item.get("name");
				}
			}

		});
	}

	/**
	 * Builds one HashMap per string, in array order, each holding the string under "name"; for
	 * example {"A", "B"} gives [{name=A}, {name=B}]. An empty array yields an empty list, and a
	 * null array throws.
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
