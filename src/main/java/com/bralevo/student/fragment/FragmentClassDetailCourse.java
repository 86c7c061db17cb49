/*
 * Shows up to four courses parsed from a JSON array string passed in the arguments under
 * "courseList", and opens CourseDetailActivity when a course is tapped. initView wires the grid
 * and its click listener first. It then fills a ClassCourseAdapter from the parsed list, or shows
 * the failure layout when the string is empty or "[]".
 */
package com.bralevo.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.CourseDetailActivity;
import com.bralevo.student.adapter.ClassCourseAdapter;
import com.bralevo.student.model.ClassDetailCourse;
import com.bralevo.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentClassDetailCourse extends Fragment implements View.OnClickListener{

	private LinearLayout ll_class_course_fail;
	private LinearLayout class_course_linear;
	private GridView course_grid;
	private ClassCourseAdapter adapter;
	/**
	 * Stays null unless the JSON is parsed; the whole list is then given to the adapter.
	 */
	private List<ClassDetailCourse> list = null;
	private String courseList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_course, container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		courseList = getArguments().getString("courseList");
		//创建控件，获取对象
		ll_class_course_fail= (LinearLayout) view.findViewById(R.id.ll_class_course_fail);
		class_course_linear = (LinearLayout) view.findViewById(R.id.class_course_linear);
		// Alpha 35 out of 255 leaves the background mostly see-through.
		class_course_linear.getBackground().setAlpha(35);
		course_grid = (GridView)view.findViewById(R.id.course_grid);
		adapter = new ClassCourseAdapter(getActivity());
		course_grid.setAdapter(adapter);
		course_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the course back from the adapter, so the id sent is that of the tapped
				// cell.
				ClassDetailCourse bean = (ClassDetailCourse) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				// Must come right after startActivity so the slide animation applies to that
				// transition.
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		
		//数据填充
		if(!StringUtils.isEmpty(courseList)&&!courseList.equals("[]")){
			try {
				JSONArray array = new JSONArray(courseList);
				list = new ArrayList<ClassDetailCourse>();
				// At most four courses are shown: an array of 7 yields 4 beans, an array of 3
				// yields 3, and an array of exactly 4 takes the else branch and also yields 4.
				if(array.length() >= 5){
					for(int i=0;i<4;i++){
						ClassDetailCourse bean = new ClassDetailCourse();
						JSONObject json = array.optJSONObject(i);
						// optString gives an empty string for any missing key, so absent fields
						// become "" rather than an error.
						bean.setId(json.optString("id"));
						bean.setTime(json.optString("end_time"));
						bean.setName(json.optString("name"));
						bean.setUrl(json.optString("cover_url"));
						bean.setPrice(json.optString("price"));
						bean.setGrade(json.optString("section"));
						list.add(bean);
					}
				}else{
					for(int i=0;i<array.length();i++){
						ClassDetailCourse bean = new ClassDetailCourse();
						JSONObject json = array.optJSONObject(i);
						bean.setId(json.optString("id"));
						bean.setTime(json.optString("end_time"));
						bean.setName(json.optString("name"));
						bean.setUrl(json.optString("cover_url"));
						bean.setPrice(json.optString("price"));
						bean.setGrade(json.optString("section"));
						list.add(bean);
					}
				}
				adapter.setList(list);
			} catch (JSONException e) {
				// On a parse error the grid stays empty and the failure layout is not shown.
				e.printStackTrace();
			}
		}else{
			// Swaps the grid for the failure layout when there is no course data.
			ll_class_course_fail.setVisibility(View.VISIBLE);
			course_grid.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
