/*
 * Fills rows of a hot-class list from HotBean items, using the same recycled-row and tagged-Holder
 * pattern as the other list adapters. The class's year text is parsed as a float, raised to at
 * least 1 and rounded before display. The counts and distance get fixed unit suffixes, and the
 * image path is appended to a gateway prefix for the shared loader. Each field is either set or
 * cleared on every bind, so recycled rows never keep stale values.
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

public class HotClassAdapter extends ListItemAdapter<HotBean> {
	
	public HotClassAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Holds one row's child views; created once per inflated row and stored as that view's tag.
	 */
	class Holder{
		ImageView hotclass_image;
		TextView hotclass_title,hotclass_time,hotclass_info,hotclass_num,hotclass_teacher_num,hotclass_assess_num,hotclass_distance;
	}
	/**
	 * Written and then read within the same getView call, so a value left over from an earlier row
	 * never reaches a later one.
	 */
	private int roundedYear;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.adapter_hot_class, null);
			holder.hotclass_image = (ImageView) convertView.findViewById(R.id.hotclass_image);
			holder.hotclass_title = (TextView) convertView.findViewById(R.id.hotclass_title);
			holder.hotclass_time = (TextView) convertView.findViewById(R.id.hotclass_time);
			holder.hotclass_info = (TextView) convertView.findViewById(R.id.hotclass_info);
			holder.hotclass_num = (TextView) convertView.findViewById(R.id.hotclass_num);
			holder.hotclass_teacher_num = (TextView) convertView.findViewById(R.id.hotclass_teacher_num);
			holder.hotclass_assess_num = (TextView) convertView.findViewById(R.id.hotclass_assess_num);
			holder.hotclass_distance = (TextView) convertView.findViewById(R.id.hotclass_distance);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();	
		}
		
		HotBean itemBean = myList.get(position);
		// The year is parsed as a number, so "2.5" or " 3" are read too; anything else throws
		// NumberFormatException.
		if(!StringUtils.isEmpty(itemBean.getYear())){
			float year = Float.parseFloat(itemBean.getYear());
			// Any year up to 1, including 0, negatives or "0.4", is shown as 1 year, so "0.4"
			// displays 办学时长1年.
			if(year<=1){
				roundedYear = 1;
			}else{
				// Math.round gives the nearest whole year, so "2.5" shows 3年 and "5" shows 5年.
				roundedYear = Math.round(year);
			}
			
			holder.hotclass_time.setText("办学时长"+roundedYear+"年");//年份
		}else{
			holder.hotclass_time.setText("");
		}
		
		if(!StringUtils.isEmpty(itemBean.getName())){
			holder.hotclass_title.setText(itemBean.getName());
		}else{
			holder.hotclass_title.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getClassCharacter())){
			holder.hotclass_info.setText(itemBean.getClassCharacter());
		}else{
			holder.hotclass_info.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTestifyCount())){
			// Suffixes turn raw counts into labels, for example "4" becomes "4项认证" and "12"
			// teacher count becomes "12位老师".
			holder.hotclass_num.setText(itemBean.getTestifyCount()+"项认证");
		}else{
			holder.hotclass_num.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTeacherCount())){
			holder.hotclass_teacher_num.setText(itemBean.getTeacherCount()+"位老师");
		}else{
			holder.hotclass_teacher_num.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getCommentCount())){
			// A comment count of "30" is shown as "30条评价"; an empty value clears the field.
			holder.hotclass_assess_num.setText(itemBean.getCommentCount()+"条评价");
		}else{
			holder.hotclass_assess_num.setText("");
		}
		
		
		if(!StringUtils.isEmpty(itemBean.getClassUrl())){//图片
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + itemBean.getClassUrl(), holder.hotclass_image);
		}else{
			// Cancels any load still pending for this recycled ImageView, so an earlier item's
			// image cannot appear after the clear.
			ImageTools.getImageLoader().cancelDisplayTask(holder.hotclass_image);
			holder.hotclass_image.setImageDrawable(null);
		}
		
		if(!StringUtils.isEmpty(itemBean.getDistance())){
			// The distance is displayed verbatim with "km" added, e.g. "0.8" gives "0.8km".
			holder.hotclass_distance.setText(itemBean.getDistance()+"km");
		}else{
			holder.hotclass_distance.setText("");
		}

		
		return convertView;
	}
}
