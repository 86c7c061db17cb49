/*
 * Binds Discipline items to list rows showing an image, name, years of operation, a feature line,
 * and counts of certifications, teachers and reviews plus a distance. Rows are inflated only when
 * no view is passed in, and their children are cached in a Holder kept as the view's tag. Each
 * call reads the item at the given position from the inherited myList and rewrites every field,
 * clearing empty ones. The year text is the only value parsed and converted; the rest are shown as
 * given with a fixed suffix.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.Discipline;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class DiscipAdapter extends ListItemAdapter<Discipline> {
	/**
	 * Written on every bind just before it is read, so its value between calls has no meaning for
	 * any row.
	 */
	private int roundedYear;
	public DiscipAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,R.layout.adapter_descip, null);
			holder.discip_image = (ImageView) convertView.findViewById(R.id.discip_image);
			holder.descip_title = (TextView) convertView.findViewById(R.id.descip_title);
			holder.descip_time = (TextView) convertView.findViewById(R.id.descip_time);
			holder.descip_info = (TextView) convertView.findViewById(R.id.descip_info);
			holder.descip_num = (TextView) convertView.findViewById(R.id.descip_num);
			holder.descip_teacher_num = (TextView) convertView.findViewById(R.id.descip_teacher_num);
			holder.descip_assess_num = (TextView) convertView.findViewById(R.id.descip_assess_num);
			holder.descip_distance = (TextView) convertView.findViewById(R.id.descip_distance);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Discipline bean = myList.get(position);

		// A non-empty path is loaded from the gateway prefix. Otherwise any pending load is
		// cancelled and the image is cleared, so a reused row does not show the previous item's
		// picture.
		if (!StringUtils.isEmpty(bean.getUrl())) {
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+bean.getUrl(), holder.discip_image);
		} else {
			ImageTools.getImageLoader().cancelDisplayTask(holder.discip_image);
			holder.discip_image.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(bean.getYear())) {
			// The year is parsed as a number, so "2.5" or " 3" are read too; anything else throws
			// NumberFormatException.
			float year=Float.parseFloat(bean.getYear());
			// Any value of 1 or less, including "0" and negative numbers, shows as 1 year. Above
			// 1, Math.round returns the nearest int, so "1.4" gives 1 and "1.5" gives 2.
			if(year<=1){
				roundedYear=1;
			}else{
				// Rounded to the nearest whole year, so "2.5" shows "办学时长3年".
				roundedYear=Math.round(year);
			}
			holder.descip_time.setText("办学时长"+roundedYear+"年");
		} else {
			holder.descip_time.setText("");
		}
		if (!StringUtils.isEmpty(bean.getName())) {
			holder.descip_title.setText(bean.getName());
		} else {
			holder.descip_title.setText("");
		}
		if (!StringUtils.isEmpty(bean.getClassCharacter())) {
			holder.descip_info.setText(bean.getClassCharacter());
		} else {
			holder.descip_info.setText("");
		}
		// Each count is shown unparsed with a suffix, so "5" shows as "5项认证". The teacher and
		// review counts below work the same way, giving "位老师" and "条评价".
		if (!StringUtils.isEmpty(bean.getTestifyCount())) {
			holder.descip_num.setText(bean.getTestifyCount()+"项认证");
		} else {
			holder.descip_num.setText("");
		}
		if (!StringUtils.isEmpty(bean.getTeacherCount())) {
			holder.descip_teacher_num.setText(bean.getTeacherCount()+"位老师");
		} else {
			holder.descip_teacher_num.setText("");
		}
		if (!StringUtils.isEmpty(bean.getCommentCount())) {
			holder.descip_assess_num.setText(bean.getCommentCount()+"条评价");
		} else {
			holder.descip_assess_num.setText("");
		}
		
		if (!StringUtils.isEmpty(bean.getDistance())) {
			// The distance string is not converted or rounded; "km" is only appended, so "3.2"
			// shows as "3.2km".
			holder.descip_distance.setText(bean.getDistance()+"km");
		} else {
			holder.descip_distance.setText("");
		}

		return convertView;
	}

	class Holder {
		ImageView discip_image;
		TextView descip_title;
		TextView descip_time;
		TextView descip_info;
		TextView descip_num;
		TextView descip_teacher_num;
		TextView descip_assess_num;
		TextView descip_distance;
	}

}
