/*
 * Shows a teacher detail list: it takes the ArrayList of TeacherDetailFiveBean stored under the
 * "list" argument and hands it to a TeacherDetailFiveAdapter in a list with no dividers; onClick
 * and onPause add no behaviour of their own.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.TeacherDetailFiveAdapter;
import com.bralevo.student.model.TeacherDetailFiveBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentTeacherDetailFive extends Fragment implements View.OnClickListener{
	private ListView listView;
	private TeacherDetailFiveAdapter timelineAdapter;
	List<String> data;
	private ArrayList<TeacherDetailFiveBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_five, container, false);
        initView(view);
		return view;
	}
	
	public void initView(View view){
		Bundle bundle=getArguments();
		// An unchecked cast, so the caller must store an ArrayList of TeacherDetailFiveBean under
		// "list".
		list=(ArrayList<TeacherDetailFiveBean>)bundle.getSerializable("list");
	    listView = (ListView) view.findViewById(R.id.teacher_detail_five_listview);
        // A divider height of zero removes the lines between rows.
        listView.setDividerHeight(0);
        timelineAdapter=new TeacherDetailFiveAdapter(getActivity());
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
