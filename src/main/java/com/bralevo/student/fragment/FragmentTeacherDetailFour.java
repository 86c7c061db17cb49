/*
 * Shows a teacher detail list: it takes the ArrayList of TeacherDetailBean stored under the "list"
 * argument and gives it to a TeacherDetailFourAdapter in a list with no dividers; onClick and
 * onPause add no behaviour of their own.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.TeacherDetailFourAdapter;
import com.bralevo.student.model.TeacherDetailBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentTeacherDetailFour extends Fragment implements View.OnClickListener{
	private ListView listView;
	private TeacherDetailFourAdapter timelineAdapter;
	List<String> data;
	private ArrayList<TeacherDetailBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_four, container, false);
        initView(view);
		return view;
	}
	
	public void initView(View view){
		Bundle bundle=getArguments();
		// An unchecked cast, so the caller must put an ArrayList of TeacherDetailBean under
		// "list".
		list=(ArrayList<TeacherDetailBean>)bundle.getSerializable("list");
	    listView = (ListView) view.findViewById(R.id.teacher_detail_four_listview);
        // A divider height of zero removes the lines between rows.
        listView.setDividerHeight(0);
        timelineAdapter=new TeacherDetailFourAdapter(getActivity());
        listView.setAdapter(timelineAdapter);
        timelineAdapter.setList(list);
	}
	
	@Override
	public void onClick(View v) {

	}
	
    @Override
	public void onPause() {

    	super.onPause();
	}

}
