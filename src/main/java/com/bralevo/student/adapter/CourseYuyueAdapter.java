/*
 * Binds MyCourse items to list rows showing name, grade, subject name, end time and price, plus a
 * delete area. The row layout is inflated once per new view, with its children cached in a Holder
 * stored as the tag. Each call reads the item at the given position from the inherited myList and
 * refreshes every field, clearing empty ones, so recycled rows carry nothing over.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.MyCourse;
import com.bralevo.student.utils.StringUtils;

public class CourseYuyueAdapter extends ListItemAdapter<MyCourse> {

	public CourseYuyueAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,R.layout.adapter_course_yuyue, null);
			holder.hotcourse_title = (TextView) convertView.findViewById(R.id.course_yuyue_title);
			holder.hotcourse_gride = (TextView) convertView.findViewById(R.id.course_yuyue_gride);
			holder.hotcourse_object = (TextView) convertView.findViewById(R.id.course_yuyue_object);
			holder.hotcourse_money = (TextView) convertView.findViewById(R.id.course_yuyue_money);
			holder.hotcourse_data = (TextView) convertView.findViewById(R.id.course_yuyue_data);
			holder.yuyue_delete=(LinearLayout) convertView.findViewById(R.id.yuyue_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final MyCourse bean = myList.get(position);

		// A new listener is set on every bind, replacing any listener left on the row from its
		// previous item.
		holder.yuyue_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		if (!StringUtils.isEmpty(bean.getName())) {
			holder.hotcourse_title.setText(bean.getName());
		} else {
			holder.hotcourse_title.setText("");
		}
		if (!StringUtils.isEmpty(bean.getGrade())) {
			holder.hotcourse_gride.setText(bean.getGrade());
		} else {
			holder.hotcourse_gride.setText("");
		}
		if (!StringUtils.isEmpty(bean.getObjectName())) {
			holder.hotcourse_object.setText(bean.getObjectName());
		} else {
			holder.hotcourse_object.setText("");
		}
		if (!StringUtils.isEmpty(bean.getTime())) {
			// The end time is wrapped in a sentence, with "该课程于" before it and "结束" after it. For
			// example, "6月1日" becomes "该课程于6月1日结束".
			holder.hotcourse_data.setText("该课程于"+bean.getTime()+"结束");
		} else {
			holder.hotcourse_data.setText("");
		}
		if (!StringUtils.isEmpty(bean.getPrice())) {
			// The price is shown as stored with a ¥ prefix, so "80" shows as "¥80".
			holder.hotcourse_money.setText("¥" + bean.getPrice());
		} else {
			holder.hotcourse_money.setText("");
		}

		return convertView;
	}

	class Holder {
		TextView hotcourse_title;
		TextView hotcourse_gride;
		TextView hotcourse_object;
		TextView hotcourse_money;
		TextView hotcourse_data;
		LinearLayout yuyue_delete;
	}

}
