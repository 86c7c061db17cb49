/*
 * Builds a grid of teachers from the "teacherList" argument, a JSON array text, making one
 * ClassDetailTeacher per entry with its id, name and avatar address. Tapping a cell starts
 * DiscipTeacherDetailActivity with that teacher's id under "id" and a slide-in from the right.
 * When the argument is empty or cannot be parsed, or yields no entries, the grid stays empty and
 * the empty view is shown.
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

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.DiscipTeacherDetailActivity;
import com.bralevo.student.adapter.ClassDetailTeacherAdapter;
import com.bralevo.student.model.ClassDetailTeacher;
import com.bralevo.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The organization's teachers (arg "teacherList", a JSON array); a tap opens the teacher's detail.
 */
public class FragmentClassDetailTeacher extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_teacher, container, false);
		GridView grid = (GridView) view.findViewById(R.id.class_teacher_grid);
		ClassDetailTeacherAdapter adapter = new ClassDetailTeacherAdapter(getActivity());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read back from the grid's adapter, so the cast holds only while that
				// adapter holds ClassDetailTeacher beans.
				ClassDetailTeacher bean = (ClassDetailTeacher) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), DiscipTeacherDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});

		List<ClassDetailTeacher> list = new ArrayList<ClassDetailTeacher>();
		// The creator must set arguments; getArguments() returns null otherwise and this call
		// throws.
		String teacherList = getArguments().getString("teacherList");
		if (!StringUtils.isEmpty(teacherList)) {
			try {
				JSONArray array = new JSONArray(teacherList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					ClassDetailTeacher bean = new ClassDetailTeacher();
					bean.setId(json.optString("id"));
					bean.setName(json.optString("name"));
					bean.setUrl(json.optString("avatar"));
					list.add(bean);
				}
			} catch (JSONException e) {
				// Only the JSONArray constructor can throw here, since the opt getters do not; the
				// list then stays empty and the empty view shows.
				e.printStackTrace();
			}
		}
		adapter.setList(list);
		// The empty view is only made visible, never hidden, as this view is built fresh each
		// time.
		if (list.isEmpty()) {
			view.findViewById(R.id.class_teacher_empty).setVisibility(View.VISIBLE);
		}
		return view;
	}
}
