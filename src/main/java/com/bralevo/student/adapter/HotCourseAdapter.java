/*
 * Fills rows of a hot-course list from HotBean items, reading only the course-specific getters of
 * the shared bean. Rows are recycled through a Holder kept in each view's tag, so child lookups
 * happen once per inflated row. The course image path is appended to a gateway prefix and handed
 * to the shared image loader. Name, school stage and subject are copied as text, the price gets a
 * yen sign in front, and the time range is built from start and end times.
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

public class HotCourseAdapter extends ListItemAdapter<HotBean>{
	public HotCourseAdapter(Context context) {
		super(context);
	}

	/**
	 * One row's child views, stored as the row's tag so a recycled view skips the findViewById
	 * calls.
	 */
	class Holder{
		ImageView hotCourse_url;
		TextView hotcourse_title,hotcourse_gride,hotcourse_subject,hotcourse_money,hotcourse_data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.adapter_hot_course, null);
			holder.hotCourse_url = (ImageView) convertView.findViewById(R.id.hotCourse_url);
			holder.hotcourse_title = (TextView) convertView.findViewById(R.id.hotcourse_title);
			holder.hotcourse_gride = (TextView) convertView.findViewById(R.id.hotcourse_gride);
			holder.hotcourse_subject = (TextView) convertView.findViewById(R.id.hotcourse_subject);
			holder.hotcourse_money = (TextView) convertView.findViewById(R.id.hotcourse_money);
			holder.hotcourse_data = (TextView) convertView.findViewById(R.id.hotcourse_data);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();	
		}
		
		// Only positions below getCount are requested, and getCount is 0 while the list is null.
		HotBean itemBean = myList.get(position);
		if(!StringUtils.isEmpty(itemBean.getCourseUrl())){//图片
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + itemBean.getCourseUrl(), holder.hotCourse_url);
		}else{
			// Stops a pending load for this reused ImageView before clearing it, so the previous
			// course's picture cannot arrive late.
			ImageTools.getImageLoader().cancelDisplayTask(holder.hotCourse_url);
			holder.hotCourse_url.setImageDrawable(null);
		}
		
		if(!StringUtils.isEmpty(itemBean.getCourse_name())){//课程名称
			holder.hotcourse_title.setText(itemBean.getCourse_name());
		}else{
			holder.hotcourse_title.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getCourse_section())){//学段
			holder.hotcourse_gride.setText(itemBean.getCourse_section());
		}else{
			holder.hotcourse_gride.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getCourse_subject())){//学科
			holder.hotcourse_subject.setText(itemBean.getCourse_subject());
		}else{
			holder.hotcourse_subject.setText("");
		}
		if(!StringUtils.isEmpty("¥"+itemBean.getCourse_price())){//价格
			holder.hotcourse_money.setText("¥"+itemBean.getCourse_price());
		}
		// The range needs both ends; with start "09:00" and end "11:00" the row shows
		// "09:00-11:00", and if either is empty the field is cleared.
		if(!StringUtils.isEmpty(itemBean.getCourse_endTime())&&!StringUtils.isEmpty(itemBean.getCourse_startTime()) ){//时间
			holder.hotcourse_data.setText(itemBean.getCourse_startTime()+"-"+itemBean.getCourse_endTime());
		}else{
			holder.hotcourse_data.setText("");
		}
		
		return convertView;
	}
}
