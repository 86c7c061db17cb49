/*
 * Shows each AreaBean as one row with its name, reading the inherited myList and context; a row
 * view passed back for reuse keeps its layout and only gets new text.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.AreaBean;

/**
 * 地区/城市列表。city_item_letter 是字母索引的分组头（默认隐藏，由 LetterBusinessAdapter 控制）。
 */
public class CityAdapter extends ListItemAdapter<AreaBean> {

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is offered for reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_city, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_text);
		name.setText(myList.get(position).getName());
		return convertView;
	}
}
