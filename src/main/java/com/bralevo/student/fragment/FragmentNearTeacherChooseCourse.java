/*
 * Shows a grid of grade-and-subject options for one subject title and, when one is tapped, turns
 * it into a grade code and subject name for the near-teacher screen. The title comes from the
 * fragment arguments and selects one string array from Constant. getListItems wraps that array
 * into maps keyed "name" for GradeAdapter. The click handler reads "name" back, splits it into a
 * grade prefix and a subject, and writes both into static fields of NearTeacherActivity. It then
 * updates that activity's label and calls its static select(), and it also hides a layout that
 * belongs to the hosting activity rather than to this fragment.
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
import com.bralevo.student.activity.NearTeacherActivity;
import com.bralevo.student.adapter.GradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNearTeacherChooseCourse extends Fragment implements View.OnClickListener {

	/**
	 * Besides its name, this is the argument key the subject title is read from, so callers must
	 * store the title under "MyFragment".
	 */
	public static final String TAG = "MyFragment";

	private GridView gridView;
	private GradeAdapter adapter;
	/**
	 * Rows built by getListItems, each a map with a single "name" entry; it stays null if the
	 * title matches none of the branches in initView.
	 */
	private List<Map<String, Object>> gridViewitems;
	/**
	 * Looked up in the activity's view hierarchy, not in this fragment's inflated layout, so it is
	 * only found while the fragment is attached.
	 */
	private LinearLayout course_linear_all;
	/**
	 * A school level plus subject title, such as a primary, junior-high or senior-high subject,
	 * compared as a whole string in initView.
	 */
	private String subjectTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_near_class_course,
				container, false);
		initView(view);
		return view;
	}

	/**
	 * Must run after arguments are set, because a missing title makes the equals calls below
	 * throw. The titles are distinct, so at most one of the independent if blocks fires. If none
	 * fires, the grid gets no adapter and stays empty.
	 */
	public void initView(View view) {
		subjectTitle = getArguments().getString(TAG);
		gridView = (GridView)view.findViewById(R.id.horz_listview_threemudidi);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  // 去掉选中默认背景色
		
		// Each branch differs only in the Constant array it loads; a title with extra spaces or
		// another level word matches nothing.
		if (subjectTitle.equals("小学语文")) {
			gridViewitems = getListItems(Constant.str_yuwen1);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中语文")) {
			gridViewitems = getListItems(Constant.str_yuwen2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中语文")) {
			gridViewitems = getListItems(Constant.str_yuwen3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学数学")) {
			gridViewitems = getListItems(Constant.str_shuxue1);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中数学")) {
			gridViewitems = getListItems(Constant.str_shuxue2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中数学")) {
			gridViewitems = getListItems(Constant.str_shuxue3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学英语")) {
			gridViewitems = getListItems(Constant.str_yingyu1);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中英语")) {
			gridViewitems = getListItems(Constant.str_yingyu2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中英语")) {
			gridViewitems = getListItems(Constant.str_yingyu3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学物理")) {
			gridViewitems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中物理")) {
			gridViewitems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中物理")) {
			gridViewitems = getListItems(Constant.str_wuli3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学化学")) {
			gridViewitems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中化学")) {
			gridViewitems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中化学")) {
			gridViewitems = getListItems(Constant.str_huaxue3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学生物")) {
			gridViewitems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中生物")) {
			gridViewitems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中生物")) {
			gridViewitems = getListItems(Constant.str_kexue3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学历史")) {
			gridViewitems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中历史")) {
			gridViewitems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中历史")) {
			gridViewitems = getListItems(Constant.str_yishu3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学地理")) {
			gridViewitems = getListItems(Constant.str_dili2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中地理")) {
			gridViewitems = getListItems(Constant.str_dili2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中地理")) {
			gridViewitems = getListItems(Constant.str_dili3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("小学其他")) {
			gridViewitems = getListItems(Constant.str_qita1);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("初中其他")) {
			gridViewitems = getListItems(Constant.str_qita2);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subjectTitle.equals("高中其他")) {
			gridViewitems = getListItems(Constant.str_qita3);
			adapter = new GradeAdapter(getActivity(),
					gridViewitems);
			gridView.setAdapter(adapter);
		}
		// Read from the activity rather than from the inflated view; getActivity() is non-null
		// here because this runs during onCreateView.
		course_linear_all = (LinearLayout) getActivity().findViewById(R.id.course_linear_all);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every tap hides the activity's course panel before the selection is applied.
				course_linear_all.setVisibility(View.GONE);
				// Items are the HashMaps built by getListItems, so the cast holds and "name" is
				// the option string shown in the cell.
				HashMap map = (HashMap) gridView.getItemAtPosition(position);
				String subject = (String) map.get("name");
				// Senior-high options start with 高 and carry a two-character grade prefix; all
				// others are expected to carry a three-character 年级 prefix. For example, "高二数学"
				// gives section "高二", code "11" and objectName "数学". A name shorter than its
				// prefix makes substring throw.
				if (subject.subSequence(0, 1).equals("高")) {
					String objectName = subject.substring(2);
					NearTeacherActivity.objectName = objectName;
					
					String section = subject.substring(0,2);
					// Only 高一, 高二 and 高三 set a code; any other two-character prefix leaves
					// NearTeacherActivity.section at its previous value.
					if (section.equals("高一")) {
						NearTeacherActivity.section = "10";
					}
					if (section.equals("高二")) {
						NearTeacherActivity.section = "11";
					}
					if (section.equals("高三")) {
						NearTeacherActivity.section = "12";
					}
					// The label is rebuilt from prefix plus subject, which equals the tapped name,
					// e.g. "高二数学".
					NearTeacherActivity.discip_text_obName.setText(section+objectName);
				}else {
					// For example, "七年级英语" gives section "七年级", code "7" and objectName "英语". 一年级
					// to 九年级 map to 1 through 9, and the senior-high codes 10 to 12 continue that
					// scale.
					String objectName = subject.substring(3);
					NearTeacherActivity.objectName = objectName;
					
					String section = subject.substring(0,3);
					// As in the senior-high branch, an unmatched prefix leaves the section code
					// unchanged.
					if (section.equals("一年级")) {
						NearTeacherActivity.section = "1";
					}
					if (section.equals("二年级")) {
						NearTeacherActivity.section = "2";
					}
					if (section.equals("三年级")) {
						NearTeacherActivity.section = "3";
					}
					if (section.equals("四年级")) {
						NearTeacherActivity.section = "4";
					}
					if (section.equals("五年级")) {
						NearTeacherActivity.section = "5";
					}
					if (section.equals("六年级")) {
						NearTeacherActivity.section = "6";
					}
					if (section.equals("七年级")) {
						NearTeacherActivity.section = "7";
					}
					if (section.equals("八年级")) {
						NearTeacherActivity.section = "8";
					}
					if (section.equals("九年级")) {
						NearTeacherActivity.section = "9";
					}
					NearTeacherActivity.discip_text_obName.setText(section+objectName);
				}
				// Called only after objectName, section and the label are updated, so anything
				// select() reads from those fields sees the new choice.
				NearTeacherActivity.select();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Wraps each string in its own single-entry map under "name", in array order; the click
	 * handler depends on that key. An empty array yields an empty list.
	 */
	private List<Map<String, Object>> getListItems(String[] strs) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strs.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", strs[i]);
			listItems.add(map);
		}
		return listItems;
	}
	

}
