/*
 * Shows up to four of a teacher's courses in a grid, parsed from a JSON array string passed in the
 * fragment arguments under "courseList". Each JSON object becomes a ClassDetailCourse that is
 * handed to ClassCourseAdapter. Tapping a cell opens CourseDetailActivity with that course's id.
 * An empty or "[]" argument shows a failure layout instead of the grid.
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

public class FragmentTeacherDetailCourse extends Fragment implements View.OnClickListener {
	private GridView course_grid;
	private ClassCourseAdapter adapter;
	/**
	 * Raw JSON array text from the arguments, parsed once in initView.
	 */
	private String courseList;
	private LinearLayout teacher_course_linear;
	private LinearLayout ll_teacher_course_fail;
	/**
	 * Stays null until the JSON parses; after that it holds at most four courses.
	 */
	private List<ClassDetailCourse> list = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_course,
				container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		courseList = getArguments().getString("courseList");
		
		ll_teacher_course_fail = (LinearLayout) view.findViewById(R.id.ll_teacher_course_fail);
		
		teacher_course_linear = (LinearLayout) view.findViewById(R.id.teacher_course_linear);
		// An alpha of 35 out of 255 leaves the panel background mostly transparent.
		teacher_course_linear.getBackground().setAlpha(35);
		course_grid = (GridView) view.findViewById(R.id.teacher_course_grid);
		adapter = new ClassCourseAdapter(getActivity());
		course_grid.setAdapter(adapter);
		course_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter returns ClassDetailCourse items, so the id passed on is the JSON
				// "id" field, or "" when that field was absent.
				ClassDetailCourse course = (ClassDetailCourse) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
				Bundle b=new Bundle();
				b.putString("id", course.getId());
				intent.putExtras(b);
				startActivity(intent);
				// Called right after startActivity so the slide animation applies to this
				// transition.
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		// Only the exact text "[]" counts as empty here; "[ ]" would parse to an empty list and
		// leave the grid visible with no cells.
		if (StringUtils.isEmpty(courseList) || courseList.equals("[]")) {
			ll_teacher_course_fail.setVisibility(View.VISIBLE);
			course_grid.setVisibility(View.GONE);
		} else {
			try {
				JSONArray jsonarr = new JSONArray(courseList);
				list = new ArrayList<ClassDetailCourse>();
				// Caps the grid at four courses: 5 or more keep the first four, while 1 to 4 keep
				// all of them, so 4 in gives 4 and 7 in also gives 4.
				if(jsonarr.length() >= 5){
					for(int i=0;i<4;i++){
						ClassDetailCourse detailCourse = new ClassDetailCourse();
						JSONObject jsonobject = jsonarr.optJSONObject(i);
						detailCourse.setId(jsonobject.optString("id"));
						// JSON keys differ from the setter names: end_time feeds time, cover_url
						// feeds url and section feeds grade. optString returns "" for a missing
						// key.
						detailCourse.setTime(jsonobject.optString("end_time"));
						detailCourse.setName(jsonobject.optString("name"));
						detailCourse.setUrl(jsonobject.optString("cover_url"));
						detailCourse.setPrice(jsonobject.optString("price"));
						detailCourse.setGrade(jsonobject.optString("section"));
						list.add(detailCourse);
					}
				}else{
					for(int i=0;i<jsonarr.length();i++){
						ClassDetailCourse detailCourse = new ClassDetailCourse();
						JSONObject jsonobject = jsonarr.optJSONObject(i);
						detailCourse.setId(jsonobject.optString("id"));
						detailCourse.setTime(jsonobject.optString("end_time"));
						detailCourse.setName(jsonobject.optString("name"));
						detailCourse.setUrl(jsonobject.optString("cover_url"));
						detailCourse.setPrice(jsonobject.optString("price"));
						detailCourse.setGrade(jsonobject.optString("section"));
						list.add(detailCourse);
					}
				}
				
				// Reached only when parsing succeeds; on a JSONException the stack trace is
				// printed, setList is never called and the grid stays visible.
				adapter.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
			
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
