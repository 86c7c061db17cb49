/*
 * Feeds a list of followed courses from a List of strings given at construction. The list decides
 * only how many rows appear: getView writes the same five fixed texts into every row and never
 * reads the string at its position. Rows are inflated through a LayoutInflater kept from the
 * context and reused via a ViewHolder in the view's tag. Unlike ListItemAdapter subclasses, the
 * list here is mutated without notifying the view.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

import java.util.List;

public class MeAttenCourseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	/**
	 * Holds the constructor's list object itself; getCount reads its size directly, so it must not
	 * be null.
	 */
	private List<String> hotcourseList = null;
	public MeAttenCourseAdapter(Context context,List<String> hotcourseLists) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.hotcourseList = hotcourseLists;
	}
	
	
	/**
	 * Appends to the stored list without calling notifyDataSetChanged, so the caller must call it
	 * for the new rows to appear.
	 */
	public void addShops(List<String> hotcourseLists) {
		this.hotcourseList.addAll(hotcourseLists);
	}

	/**
	 * Also does not notify the view; call notifyDataSetChanged afterwards so the list view stops
	 * asking for removed positions.
	 */
	public void clear() {
		this.hotcourseList.clear();
	}

	@Override
	public int getCount() {
		return hotcourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotcourseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row's root layout parameters from the XML are
			// not applied against the list.
			convertView = inflater.inflate(R.layout.adapter_me_atten_course_item, null);
			holder.me_atten_course_title=(TextView) convertView.findViewById(R.id.me_atten_course_title);
			holder.me_atten_course_money=(TextView) convertView.findViewById(R.id.me_atten_course_money);
			holder.me_atten_course_grade=(TextView) convertView.findViewById(R.id.me_atten_course_grade);
			holder.me_atten_course_object=(TextView) convertView.findViewById(R.id.me_atten_course_object);
			holder.me_atten_course_date=(TextView) convertView.findViewById(R.id.me_atten_course_date);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every row receives these same fixed texts whatever string is at this position.
		holder.me_atten_course_title.setText("考拉课堂平日A班");
		holder.me_atten_course_grade.setText("七至八年级");
		holder.me_atten_course_money.setText("¥500.00");
		holder.me_atten_course_object.setText("语文、数学、英语");
		holder.me_atten_course_date.setText("该课程于2015年3月10日结束");
		return convertView;
	}

	/**
	 * Static, so each holder keeps no reference to the adapter; it caches one row's five text
	 * views.
	 */
	static class ViewHolder {
		TextView me_atten_course_title,me_atten_course_money,me_atten_course_grade,me_atten_course_object,me_atten_course_date;
	}

}
