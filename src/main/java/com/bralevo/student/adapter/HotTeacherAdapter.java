/*
 * Fills rows of a hot-teacher list from HotBean items, reading the teacher-specific getters of the
 * shared bean. A Holder cached in each row's tag lets recycled rows skip child lookups. The
 * teacher image path is appended to a gateway prefix for the shared image loader, and empty values
 * clear their fields. Teaching years, certification and comment counts, and distance get fixed
 * Chinese or "km" suffixes, while name, subject and character text are shown as given.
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

public class HotTeacherAdapter extends ListItemAdapter<HotBean>{
	
	
	public HotTeacherAdapter(Context context) {
		super(context);
	}

	/**
	 * Caches one row's eight child views; built once per inflated row and reached later through
	 * getTag.
	 */
	class Holder{
		ImageView hotTeacher_image;
		TextView hotTeacher_title,hotTeacher_time,hotTeacher_info,hotTeacher_num,hotTeacher_assess_num,hotTeacher_distance,hotTeacher_character;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.adapter_hot_teacher, null);
			holder.hotTeacher_image = (ImageView) convertView.findViewById(R.id.hotTeacher_image);
			holder.hotTeacher_title = (TextView) convertView.findViewById(R.id.hotTeacher_title);
			holder.hotTeacher_time = (TextView) convertView.findViewById(R.id.hotTeacher_time);
			holder.hotTeacher_info = (TextView) convertView.findViewById(R.id.hotTeacher_info);
			holder.hotTeacher_num = (TextView) convertView.findViewById(R.id.hotTeacher_num);
			holder.hotTeacher_assess_num = (TextView) convertView.findViewById(R.id.hotTeacher_assess_num);
			holder.hotTeacher_distance = (TextView) convertView.findViewById(R.id.hotTeacher_distance);
			holder.hotTeacher_character = (TextView) convertView.findViewById(R.id.hotTeacher_character);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();	
		}
		
		// Safe to index here only because getCount limits positions to the list size, or 0 when
		// the list is null.
		HotBean itemBean = myList.get(position);
		if(!StringUtils.isEmpty(itemBean.getTeacherUrl())){//图片
			//加载头像
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + itemBean.getTeacherUrl(), holder.hotTeacher_image);
		}else{
			// Cancelling before clearing keeps an avatar still loading for the row's previous
			// teacher from showing up afterwards.
			ImageTools.getImageLoader().cancelDisplayTask(holder.hotTeacher_image);
			holder.hotTeacher_image.setImageDrawable(null);
		}
		if(!StringUtils.isEmpty(itemBean.getTeacherName())){
			holder.hotTeacher_title.setText(itemBean.getTeacherName());
		}else{
			holder.hotTeacher_title.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTeacherSubject())){
			holder.hotTeacher_info.setText(itemBean.getTeacherSubject());
		}else{
			holder.hotTeacher_info.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTeachingYear())){
			// Teaching years are not parsed or rounded here, unlike the class adapter; "3.5" is
			// shown as "3.5年教龄".
			holder.hotTeacher_time.setText(itemBean.getTeachingYear()+"年教龄");
		}else{
			holder.hotTeacher_time.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTeacherTestifyCount())){
			holder.hotTeacher_num.setText(itemBean.getTeacherTestifyCount()+"项认证");
		}else{
			holder.hotTeacher_num.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTeacherCommentCount())){
			holder.hotTeacher_assess_num.setText(itemBean.getTeacherCommentCount()+"条评价");
		}else{
			holder.hotTeacher_assess_num.setText("");
		}
		if(!StringUtils.isEmpty(itemBean.getTeacherDistance())){
			// The distance string gets "km" appended, so "2" reads "2km".
			holder.hotTeacher_distance.setText(itemBean.getTeacherDistance()+"km");
		}else{
			holder.hotTeacher_distance.setText("");
		}
		// The character text is copied unchanged, or cleared when empty so a recycled row does not
		// keep the previous teacher's text.
		if(!StringUtils.isEmpty(itemBean.getTeacherCharacter())){
			holder.hotTeacher_character.setText(itemBean.getTeacherCharacter());
		}else{
			holder.hotTeacher_character.setText("");
		}
		
		return convertView;
	}
	
}
