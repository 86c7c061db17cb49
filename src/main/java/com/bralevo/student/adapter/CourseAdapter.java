/*
 * Binds HotBean course items to list rows with a cover image, title, section, subject, price and a
 * start-end range. A recycled view brings its cached Holder through the tag, while a new view is
 * inflated and its children are looked up once. Each call then reads the item at the given
 * position from the inherited myList and rewrites the fields, clearing empty ones, so an earlier
 * item's data does not remain.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.HotBean;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class CourseAdapter extends ListItemAdapter<HotBean> {

	public CourseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,R.layout.adapter_course, null);
			holder.hotCourse_url = (ImageView) convertView.findViewById(R.id.hotCourse_url);
			holder.hotcourse_title = (TextView) convertView.findViewById(R.id.hotcourse_title);
			holder.hotcourse_gride = (TextView) convertView.findViewById(R.id.hotcourse_gride);
			holder.hotcourse_subject = (TextView) convertView.findViewById(R.id.hotcourse_subject);
			holder.hotcourse_money = (TextView) convertView.findViewById(R.id.hotcourse_money);
			holder.hotcourse_data = (TextView) convertView.findViewById(R.id.hotcourse_data);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final HotBean bean = myList.get(position);

		// The cover comes from the gateway prefix plus the relative path. With no path, any
		// pending load is cancelled and the image is cleared, so a recycled row shows nothing
		// rather than the previous course's cover.
		if (!StringUtils.isEmpty(bean.getCourseUrl())) {
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + bean.getCourseUrl(),holder.hotCourse_url);
		} else {
			ImageTools.getImageLoader().cancelDisplayTask(holder.hotCourse_url);
			holder.hotCourse_url.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(bean.getCourse_name())) {
			holder.hotcourse_title.setText(bean.getCourse_name());
		} else {
			holder.hotcourse_title.setText("");
		}
		// The section text goes as-is into the view the layout names gride.
		if (!StringUtils.isEmpty(bean.getCourse_section())) {
			holder.hotcourse_gride.setText(bean.getCourse_section());
		} else {
			holder.hotcourse_gride.setText("");
		}
		if (!StringUtils.isEmpty(bean.getCourse_subject())) {
			holder.hotcourse_subject.setText(bean.getCourse_subject());
		} else {
			holder.hotcourse_subject.setText("");
		}
		if (!StringUtils.isEmpty("¥"+bean.getCourse_price())) {
			// The price gets a ¥ prefix with no formatting, so "120" shows as "¥120".
			holder.hotcourse_money.setText("¥"+bean.getCourse_price());
		}
		// Both times must be non-empty: start "A" and end "B" show as "A-B". If either one is
		// missing, the line is cleared rather than half filled.
		if (!StringUtils.isEmpty(bean.getCourse_endTime())&&!StringUtils.isEmpty(bean.getCourse_startTime())) {
			holder.hotcourse_data.setText(bean.getCourse_startTime()+"-"+bean.getCourse_endTime());
		} else {
			holder.hotcourse_data.setText("");
		}

		return convertView;
	}

	class Holder {
		ImageView hotCourse_url;
		TextView hotcourse_title;
		TextView hotcourse_gride;
		TextView hotcourse_subject;
		TextView hotcourse_money;
		TextView hotcourse_data;
	}

}
