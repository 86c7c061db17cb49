/*
 * Binds followed-teacher entries (AttentTeacher) to rows showing a name, teaching years and
 * subject. A Holder kept in each row's tag lets recycled views skip child lookups, and inflation
 * happens only when no row is passed in. Every text field is written on each bind, either from the
 * item or as an empty string, so a reused row never shows the previous teacher's data.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.AttentTeacher;
import com.bralevo.student.utils.StringUtils;

public class MeAttenTeacherAdapter extends ListItemAdapter<AttentTeacher> {
	
	public MeAttenTeacherAdapter(Context context) {
		super(context);
		
	}

	/**
	 * Caches the three text views of one row; stored as the row's tag right after inflation.
	 */
	class Holder
	{
		TextView me_atten_teacher_name,me_atten_teacher_age,me_atten_teacher_object;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null) {
			holder=new Holder();
			convertView=View.inflate(context, R.layout.adapter_me_atten_teacher_item, null);
			holder.me_atten_teacher_name=(TextView) convertView.findViewById(R.id.me_atten_teacher_name);
			holder.me_atten_teacher_age=(TextView) convertView.findViewById(R.id.me_atten_teacher_age);
			holder.me_atten_teacher_object=(TextView) convertView.findViewById(R.id.me_atten_teacher_object);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Positions stay below getCount, which is the list size or 0 when no list has been set.
		AttentTeacher attentTeacher=myList.get(position);
		if(!StringUtils.isEmpty(attentTeacher.getName())){
			holder.me_atten_teacher_name.setText(attentTeacher.getName());
		}else{
			holder.me_atten_teacher_name.setText("");
		}
		if(!StringUtils.isEmpty(attentTeacher.getTeachingYear())){
			// The years string is shown unparsed with a suffix, so "6" reads "6年教龄".
			holder.me_atten_teacher_age.setText(attentTeacher.getTeachingYear()+"年教龄");
		}else{
			holder.me_atten_teacher_age.setText("");
		}
		if (!StringUtils.isEmpty(attentTeacher.getSubject())) {
			// The subject text is copied as given, or cleared when empty so recycled rows drop the
			// old subject.
			holder.me_atten_teacher_object.setText(attentTeacher.getSubject());
		}else{
			holder.me_atten_teacher_object.setText("");
		}
		return convertView;
	}

}
