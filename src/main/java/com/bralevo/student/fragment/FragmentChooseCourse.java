/*
 * Shows a grid of grade-and-subject entries for the subject name passed in the fragment arguments.
 * When one is tapped, it turns that entry into a subject and a numeric grade for CourseActivity.
 * initView picks one Constant string array by exact match on that name, turns it into one map per
 * entry through getListItems, and hands the list to a GradeAdapter. The click listener writes
 * CourseActivity's static objectName and section fields and then calls CourseActivity.select(), so
 * those fields are shared state that must be set before that call. It also hides a layout that
 * belongs to the host activity, not to this fragment.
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
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.Constant;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.CourseActivity;
import com.bralevo.student.adapter.GradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentChooseCourse extends Fragment implements
		View.OnClickListener {

	/**
	 * Also used as the argument key: initView reads the subject name from getArguments() under
	 * this string, so whoever creates the fragment must store it under the same key.
	 */
	public static final String TAG = "MyFragment";

	private GridView gridView;
	/**
	 * One map per grid cell, each holding a single "name" entry built by getListItems.
	 */
	private List<Map<String, Object>> gridViewitems;
	private GradeAdapter adapter;
	private String subjectName;
	/**
	 * Looked up in the host activity's layout rather than this fragment's view, so it is null if
	 * the activity has no view with that id.
	 */
	private LinearLayout course_linear_all;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_course, container,
				false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		// Throws if the fragment was created without arguments, and the equals calls below throw
		// if no string was stored under TAG.
		subjectName = getArguments().getString(TAG);
		gridView = (GridView) view.findViewById(R.id.horz_listview_threemudidi);
		// A transparent selector, so tapped cells show no selection highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 

		// The checks are separate ifs, but the names are distinct, so at most one matches; if none
		// matches, no adapter is set and the grid stays empty. One array can back more than one
		// name, as str_kexue2 does for "小学生物" and "初中生物".
		if (subjectName.equals("小学语文")) {
			gridViewitems = getListItems(Constant.str_yuwen1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中语文")) {
			gridViewitems = getListItems(Constant.str_yuwen2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中语文")) {
			gridViewitems = getListItems(Constant.str_yuwen3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学数学")) {
			gridViewitems = getListItems(Constant.str_shuxue1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中数学")) {
			gridViewitems = getListItems(Constant.str_shuxue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中数学")) {
			gridViewitems = getListItems(Constant.str_shuxue3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学英语")) {
			gridViewitems = getListItems(Constant.str_yingyu1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中英语")) {
			gridViewitems = getListItems(Constant.str_yingyu2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中英语")) {
			gridViewitems = getListItems(Constant.str_yingyu3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学物理")) {
			gridViewitems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中物理")) {
			gridViewitems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中物理")) {
			gridViewitems = getListItems(Constant.str_wuli3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学化学")) {
			gridViewitems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中化学")) {
			gridViewitems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中化学")) {
			gridViewitems = getListItems(Constant.str_huaxue3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学生物")) {
			gridViewitems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中生物")) {
			gridViewitems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中生物")) {
			gridViewitems = getListItems(Constant.str_kexue3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学历史")) {
			gridViewitems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中历史")) {
			gridViewitems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中历史")) {
			gridViewitems = getListItems(Constant.str_yishu3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学地理")) {
			gridViewitems = getListItems(Constant.str_dili2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中地理")) {
			gridViewitems = getListItems(Constant.str_dili2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中地理")) {
			gridViewitems = getListItems(Constant.str_dili3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("小学其他")) {
			gridViewitems = getListItems(Constant.str_qita1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("初中其他")) {
			gridViewitems = getListItems(Constant.str_qita2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectName.equals("高中其他")) {
			gridViewitems = getListItems(Constant.str_qita3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		

		// Resolved once, after the adapter is set, and captured by the click listener below.
		course_linear_all = (LinearLayout)getActivity().findViewById(R.id.course_linear_all);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Hides the activity-level layout before the selection is passed on.
				course_linear_all.setVisibility(View.GONE);
				// The cast relies on the adapter returning the HashMap objects that getListItems
				// created.
				HashMap<String,Object> map=(HashMap<String, Object>) gridView.getItemAtPosition(position);
				String name = (String) map.get("name");
				// Names starting with "高" carry a two-character grade prefix: "高二数学" gives subject
				// "数学" and prefix "高二", which maps to section "11".
				if(name.subSequence(0, 1).equals("高")){
					String objectname = name.substring(2); //获取学科
					CourseActivity.objectName = objectname;
					String section = name.substring(0,2); //获取学科段
					// Only the three listed prefixes set a section; any other prefix leaves
					// CourseActivity.section at whatever it held before.
					if(section.equals("高一"))
					CourseActivity.section = "10";
					if(section.equals("高二"))
					CourseActivity.section = "11";
					if(section.equals("高三"))
					CourseActivity.section = "12";
				}else{
					// Other names are treated as having a three-character prefix: "七年级英语" gives
					// subject "英语" and section "7"; a name shorter than three characters makes
					// substring throw.
					String objectname = name.substring(3); //获取学科
					CourseActivity.objectName = objectname;
					String section = name.substring(0,3); //获取学科段
					if(section.equals("一年级"))
					CourseActivity.section = "1";
					if(section.equals("二年级"))
					CourseActivity.section = "2";
					if(section.equals("三年级"))
					CourseActivity.section = "3";
					if(section.equals("四年级"))
					CourseActivity.section = "4";
					if(section.equals("五年级"))
					CourseActivity.section = "5";
					if(section.equals("六年级"))
					CourseActivity.section = "6";
					if(section.equals("七年级"))
					CourseActivity.section = "7";
					if(section.equals("八年级"))
					CourseActivity.section = "8";
					if(section.equals("九年级"))
					CourseActivity.section = "9";
				}
				// Called last, so select() sees the objectName and section written just above.
				CourseActivity.select();
			}

		});
	}

	/**
	 * Keeps the array order and returns an empty list for an empty array; the "name" key is the
	 * one the click listener reads back.
	 */
	private List<Map<String, Object>> getListItems(String[] str){
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();  
		for (int i = 0; i < str.length; i ++) {
			Map<String, Object> map=new HashMap<String, Object>(); 
			map.put("name", str[i]); 
			items.add(map);
		}
		return items;
	}
	
	/**
	 * Does nothing for any view.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Only delegates to the superclass; no state is saved or released here.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}


}
