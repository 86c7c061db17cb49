/*
 * Fills a grid with the grade-level courses for one subject. When a course is tapped, it writes
 * the chosen grade and subject into static fields of NearClassActivity and then calls
 * NearClassActivity.select(). initView reads the subject string from the fragment arguments, picks
 * the matching string array from Constant, and has getListItems wrap each entry in a one-key map
 * for GradeAdapter. The tap handler reads that same "name" key back, splits the name into a grade
 * prefix and a subject remainder, and maps the prefix to a grade number held as a string. It also
 * hides a layout that belongs to the host activity rather than to this fragment's view.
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
import com.bralevo.student.activity.NearClassActivity;
import com.bralevo.student.adapter.GradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * com.bralevo.student.fragment
 * 作用:作为附近课堂的选课碎片，显示各个课程的选择。
 * 
 */
public class FragmentNearClassChooseCourse extends Fragment implements
		View.OnClickListener {
	private LinearLayout course_linear_all;// 整个LinearLayout布局对象
	/**
	 * Whoever creates this fragment must put the subject string in its arguments under this key
	 * before it is shown.
	 */
	public static final String TAG = "MyFragment";// TAG，此处用作读取传入科目参数的键
	private GradeAdapter adapter;// 科目适配器，主要是传入各个科目的名称，显示在网格里。
	private GridView gridView;// 网格视图对象
	/**
	 * One map per grid cell, each holding a single entry under "name"; rebuilt in initView from
	 * the Constant array chosen by subject.
	 */
	private List<Map<String, Object>> gridViewitems;// Map的List，通过这个List，填充每个Item的数据
	private String subject;// 各个科目

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_near_class_course,
				container, false);
		
		initView(view);
		
		return view;
	}

	/**
	 * 初始化加载各个科目，并设置各个科目的点击监听。
	 * 参数：View类型，程序当前显示的Fragment的View值。
	 */
	public void initView(View view) {
		// The arguments and the string under TAG must both be present, because the equals calls
		// below are made on subject directly.
		subject = getArguments().getString(TAG);
		gridView = (GridView) view.findViewById(R.id.horz_listview_threemudidi);
		// A transparent selector, so pressed grid items show no highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each check compares against a full grade-band-plus-subject string such as "高中数学". The
		// checks are separate ifs, but the strings all differ, so at most one matches. A subject
		// that matches none leaves the grid with no adapter, so it stays empty.
		if (subject.equals("小学语文")) {
			gridViewitems = getListItems(Constant.str_yuwen1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中语文")) {
			gridViewitems = getListItems(Constant.str_yuwen2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中语文")) {
			gridViewitems = getListItems(Constant.str_yuwen3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学数学")) {
			gridViewitems = getListItems(Constant.str_shuxue1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中数学")) {
			gridViewitems = getListItems(Constant.str_shuxue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中数学")) {
			gridViewitems = getListItems(Constant.str_shuxue3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学英语")) {
			gridViewitems = getListItems(Constant.str_yingyu1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中英语")) {
			gridViewitems = getListItems(Constant.str_yingyu2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中英语")) {
			gridViewitems = getListItems(Constant.str_yingyu3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学物理")) {
			gridViewitems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中物理")) {
			gridViewitems = getListItems(Constant.str_wuli2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中物理")) {
			gridViewitems = getListItems(Constant.str_wuli3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学化学")) {
			gridViewitems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中化学")) {
			gridViewitems = getListItems(Constant.str_huaxue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中化学")) {
			gridViewitems = getListItems(Constant.str_huaxue3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学生物")) {
			gridViewitems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中生物")) {
			gridViewitems = getListItems(Constant.str_kexue2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中生物")) {
			gridViewitems = getListItems(Constant.str_kexue3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学历史")) {
			gridViewitems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中历史")) {
			gridViewitems = getListItems(Constant.str_yishu2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中历史")) {
			gridViewitems = getListItems(Constant.str_yishu3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中政治")) {
			gridViewitems = getListItems(Constant.str_zhengzhi3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学地理")) {
			gridViewitems = getListItems(Constant.str_dili2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中地理")) {
			gridViewitems = getListItems(Constant.str_dili2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中地理")) {
			gridViewitems = getListItems(Constant.str_dili3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("小学其他")) {
			gridViewitems = getListItems(Constant.str_qita1);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("初中其他")) {
			gridViewitems = getListItems(Constant.str_qita2);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}
		if (subject.equals("高中其他")) {
			gridViewitems = getListItems(Constant.str_qita3);
			adapter = new GradeAdapter(getActivity(), gridViewitems);
			gridView.setAdapter(adapter);
		}

		// Looked up through the activity rather than the inflated view, so the host activity's
		// layout must contain course_linear_all. The tap handler below uses it without a null
		// check.
		course_linear_all = (LinearLayout) getActivity().findViewById(
				R.id.course_linear_all);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Hides the activity's course panel as soon as any course is chosen.
				course_linear_all.setVisibility(View.GONE);
				// The item is the map built by getListItems, so the key read here must stay
				// "name". This local subject hides the field of the same name.
				String subject = (String) ((HashMap) gridView
						.getItemAtPosition(position)).get("name");

				// Names starting with 高 are split after a two-character grade prefix; all others
				// after three. For example, "高二数学" gives section "高二", objectName "数学" and a
				// section value of "11".
				if (subject.subSequence(0, 1).equals("高")) {
					String objectName = subject.substring(2);
					NearClassActivity.objectName = objectName;
					String section = subject.substring(0, 2);
					// A 高 prefix other than these three leaves NearClassActivity.section at
					// whatever value it already held.
					if (section.equals("高一")) {
						NearClassActivity.section = "10";
					}
					if (section.equals("高二")) {
						NearClassActivity.section = "11";
					}
					if (section.equals("高三")) {
						NearClassActivity.section = "12";
					}
					NearClassActivity.discip_text_obName.setText(section
							+ objectName);
				}

				else {
					// For example, "三年级英语" splits into section "三年级" and objectName "英语", so
					// NearClassActivity.section becomes "3". Grades one to nine map to "1" to "9",
					// which places the high-school values "10" to "12" directly after them.
					String objectName = subject.substring(3);
					NearClassActivity.objectName = objectName;
					String section = subject.substring(0, 3);
					if (section.equals("一年级")) {
						NearClassActivity.section = "1";
					}
					if (section.equals("二年级")) {
						NearClassActivity.section = "2";
					}
					if (section.equals("三年级")) {
						NearClassActivity.section = "3";
					}
					if (section.equals("四年级")) {
						NearClassActivity.section = "4";
					}
					if (section.equals("五年级")) {
						NearClassActivity.section = "5";
					}
					if (section.equals("六年级")) {
						NearClassActivity.section = "6";
					}
					if (section.equals("七年级")) {
						NearClassActivity.section = "7";
					}
					if (section.equals("八年级")) {
						NearClassActivity.section = "8";
					}
					if (section.equals("九年级")) {
						NearClassActivity.section = "9";
					}
					// The label joins the same prefix and remainder again, so it shows exactly the
					// tapped cell's name.
					NearClassActivity.discip_text_obName.setText(section
							+ objectName);
				}

				// Called last, so objectName, section and the label are all updated before
				// select() runs.
				NearClassActivity.select();

			}

		});

	}

	/**
	 * Turns each string into its own HashMap with the single key "name" and keeps the array's
	 * order. An empty array yields an empty list and an empty grid.
	 */
	private List<Map<String, Object>> getListItems(String[] strInfo) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strInfo.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("name", strInfo[i]);
			listItems.add(listItem);
		}

		return listItems;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
