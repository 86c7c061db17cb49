/*
 * Binds ClassDetailTeacher items to list rows that show a photo and a name. getView inflates the
 * row only when no view is passed in and caches both child views in a Holder kept as the view's
 * tag. On every call it refills them from the item at the given position in the inherited myList.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.ClassDetailTeacher;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class ClassDetailTeacherAdapter extends ListItemAdapter<ClassDetailTeacher> {

	public ClassDetailTeacherAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.adapter_class_teacher, null);
			holder.class_teacher_image = (ImageView) convertView
					.findViewById(R.id.class_teacher_image);
			holder.class_teacher_name = (TextView) convertView
					.findViewById(R.id.class_teacher_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ClassDetailTeacher teacher = myList.get(position);

		// A non-empty path is joined to the fixed gateway prefix and loaded asynchronously.
		// Otherwise any pending load is cancelled and the image is cleared, so a reused row does
		// not show the previous teacher's photo.
		if (!StringUtils.isEmpty(teacher.getUrl())) {
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" +teacher.getUrl(), holder.class_teacher_image);
		} else {
			ImageTools.getImageLoader().cancelDisplayTask(holder.class_teacher_image);
			holder.class_teacher_image.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(teacher.getName())) {
			holder.class_teacher_name.setText(teacher.getName());
		} else {
			holder.class_teacher_name.setText("");
		}

		return convertView;
	}

	class Holder {
		ImageView class_teacher_image;
		TextView class_teacher_name;
	}

}
