/*
 * Binds NearTeacher items to list rows showing a photo, name, teaching years, subject,
 * certification and review counts, distance and a feature line. getView inflates the row only when
 * no view is passed in and caches its eight child views in a Holder stored as the tag. Each call
 * reads the item at the given position from the inherited myList and rewrites every field. Empty
 * values are cleared, so a recycled row never keeps an earlier teacher's text or photo.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.NearTeacher;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class DiscipTeacherAdapter extends ListItemAdapter<NearTeacher> {

	public DiscipTeacherAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.adapter_descip_teacher, null);
			holder.nearteacher_image = (ImageView) convertView
					.findViewById(R.id.nearteacher_image);
			holder.hotTeacher_character = (TextView) convertView
					.findViewById(R.id.hotTeacher_character);
			holder.descip_teacher_name = (TextView) convertView
					.findViewById(R.id.descip_teacher_name);
			holder.descip_teacher_time = (TextView) convertView
					.findViewById(R.id.descip_teacher_time);
			holder.descip_teacher_object = (TextView) convertView
					.findViewById(R.id.descip_teacher_object);
			holder.descip_num = (TextView) convertView
					.findViewById(R.id.descip_tacher_num);
			holder.descip_assess_num = (TextView) convertView
					.findViewById(R.id.descip_teacher_assess_num);
			holder.descip_distance = (TextView) convertView
					.findViewById(R.id.descip_teacher_distance);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final NearTeacher teacher = myList.get(position);

		// A non-empty path is joined to the gateway prefix and loaded asynchronously. Otherwise
		// any pending load on this view is cancelled and the image is cleared, so a reused row
		// does not later receive the previous teacher's photo.
		if (!StringUtils.isEmpty(teacher.getUrl())) {
			ImageTools.getImageLoader().displayImage(
					"http://203.0.113.10:8700/shop_gateway" + teacher.getUrl(),
					holder.nearteacher_image);
		} else {
			ImageTools.getImageLoader().cancelDisplayTask(holder.nearteacher_image);
			holder.nearteacher_image.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(teacher.getName())) {
			holder.descip_teacher_name.setText(teacher.getName());
		} else {
			holder.descip_teacher_name.setText("");
		}
		// The year is shown as given, without parsing or rounding, followed by "年教龄", so "8" shows
		// as "8年教龄".
		if (!StringUtils.isEmpty(teacher.getYear())) {
			holder.descip_teacher_time.setText(teacher.getYear() + "年教龄");
		} else {
			holder.descip_teacher_time.setText("");
		}
		if (!StringUtils.isEmpty(teacher.getSubject())) {
			holder.descip_teacher_object.setText(teacher.getSubject());
		} else {
			holder.descip_teacher_object.setText("");
		}
		// Both counts are shown unparsed with a suffix, so "3" shows as "3项认证" and "12" as
		// "12条评价".
		if (!StringUtils.isEmpty(teacher.getTestifyCount())) {
			holder.descip_num.setText(teacher.getTestifyCount() + "项认证");
		} else {
			holder.descip_num.setText("");
		}
		if (!StringUtils.isEmpty(teacher.getCommentCount())) {
			holder.descip_assess_num.setText(teacher.getCommentCount() + "条评价");
		} else {
			holder.descip_assess_num.setText("");
		}
		if (!StringUtils.isEmpty(teacher.getDistance())) {
			// The distance string is only suffixed with "km"; no unit conversion or rounding
			// happens here.
			holder.descip_distance.setText(teacher.getDistance() + "km");
		} else {
			holder.descip_distance.setText("");
		}
		// The feature text fills the view the Holder names hotTeacher_character and is cleared
		// when empty, like the other fields.
		if (!StringUtils.isEmpty(teacher.getCharacter())) {
			holder.hotTeacher_character.setText(teacher.getCharacter());
		} else {
			holder.hotTeacher_character.setText("");
		}

		return convertView;
	}

	class Holder {
		ImageView nearteacher_image;
		TextView hotTeacher_character;
		TextView descip_teacher_name;
		TextView descip_teacher_time;
		TextView descip_teacher_object;
		TextView descip_num;
		TextView descip_assess_num;
		TextView descip_distance;
	}

}
