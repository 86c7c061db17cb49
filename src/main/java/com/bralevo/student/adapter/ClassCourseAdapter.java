/*
 * Binds ClassDetailCourse items to list rows, showing a cover image, name, grade label, price and
 * end time for each course. getView inflates the row layout only when no view is passed in and
 * caches its child views in a Holder stored as the view's tag, so recycled rows skip the lookups.
 * Each call reads the item at the given position from the inherited myList and writes every field,
 * clearing empty ones, so a reused row never keeps text or images from an earlier item.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.ClassDetailCourse;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class ClassCourseAdapter extends ListItemAdapter<ClassDetailCourse> {

	public ClassCourseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.adapter_class_course, null);
			holder.class_course_image = (ImageView) convertView
					.findViewById(R.id.class_course_image);
			holder.class_course_grade = (TextView) convertView
					.findViewById(R.id.class_course_grade);
			holder.class_course_price = (TextView) convertView
					.findViewById(R.id.class_course_price);
			holder.class_course_time = (TextView) convertView
					.findViewById(R.id.class_course_time);
			holder.class_course_name = (TextView) convertView
					.findViewById(R.id.class_course_name);
			// Runs only when the row is first inflated, because the alpha stays with the view
			// across later reuses; 150 out of 255 leaves the name's background partly transparent.
			holder.class_course_name.getBackground().setAlpha(150);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ClassDetailCourse course = myList.get(position);

		// A non-empty relative path is appended to the fixed gateway prefix and loaded
		// asynchronously. With no path, any pending load for this view is cancelled and the image
		// is cleared, so a recycled row does not later show its previous item's picture.
		if (!StringUtils.isEmpty(course.getUrl())) {
			ImageTools.getImageLoader().displayImage(
					"http://203.0.113.10:8700/shop_gateway" + course.getUrl(), holder.class_course_image);
		} else {
			ImageTools.getImageLoader().cancelDisplayTask(holder.class_course_image);
			holder.class_course_image.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(course.getName())) {
			holder.class_course_name.setText(course.getName());
		} else {
			holder.class_course_name.setText("");
		}
		// Grades "1" to "9" become a Chinese numeral followed by "年级", so "3" shows as "三年级". Any
		// value not listed, such as "13", shows unchanged with the suffix, as "13年级".
		if (!StringUtils.isEmpty(course.getGrade())) {
			String grade = course.getGrade();
			if (grade.equals("1")) {
				grade = "一";
			}
			if (grade.equals("2")) {
				grade = "二";
			}
			if (grade.equals("3")) {
				grade = "三";
			}
			if (grade.equals("4")) {
				grade = "四";
			}
			if (grade.equals("5")) {
				grade = "五";
			}
			if (grade.equals("6")) {
				grade = "六";
			}
			if (grade.equals("7")) {
				grade = "七";
			}
			if (grade.equals("8")) {
				grade = "八";
			}
			if (grade.equals("9")) {
				grade = "九";
			}
			holder.class_course_grade.setText(grade + "年级");
			// For "10", the text set just above ("10年级") is overwritten here with "高一". "11" and
			// "12" follow the same path to "高二" and "高三".
			if (grade.equals("10")) {
				grade = "高一";
				holder.class_course_grade.setText(grade);
			}
			if (grade.equals("11")) {
				grade = "高二";
				holder.class_course_grade.setText(grade);
			}
			if (grade.equals("12")) {
				grade = "高三";
				holder.class_course_grade.setText(grade);
			}
		} else {
			holder.class_course_grade.setText("");
		}
		if (!StringUtils.isEmpty(course.getPrice())) {
			// The price is shown as stored with a ¥ prefix and no number formatting, so "99" shows
			// as "¥99".
			holder.class_course_price.setText("¥" + course.getPrice());
		} else {
			holder.class_course_price.setText("");
		}
		if (!StringUtils.isEmpty(course.getTime())) {
			// The time string is shown unparsed, with "结束" appended.
			holder.class_course_time.setText(course.getTime() + "结束");
		} else {
			holder.class_course_time.setText("");
		}
		return convertView;
	}

	class Holder {
		ImageView class_course_image;
		TextView class_course_grade;
		TextView class_course_price;
		TextView class_course_time;
		TextView class_course_name;

	}

}
