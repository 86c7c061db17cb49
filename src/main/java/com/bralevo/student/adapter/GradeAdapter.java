/*
 * Fills a grid with one text cell per map in the caller's list, showing that map's "name" value.
 * The constructor keeps the caller's list itself, so every call reads the list as it is at that
 * moment.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

import java.util.List;
import java.util.Map;

/**
 * 年级+科目格子，每项显示 map 中 "name" 的值
 */
public class GradeAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public GradeAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count follows the list's current size, so items the caller adds appear after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_grade, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.grade_item_text);
		// The cast needs the "name" value to be a String; any other type throws
		// ClassCastException.
		tv.setText((String) list.get(position).get("name"));
		return convertView;
	}
}
