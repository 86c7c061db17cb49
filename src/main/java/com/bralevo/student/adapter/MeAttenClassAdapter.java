/*
 * Binds followed-class entries (AttentClass) to rows showing a name, operating years and an
 * introduction. It reuses recycled rows through a Holder stored in each view's tag and inflates
 * only when no row is handed in. Each text field is either filled from the item or cleared, so
 * recycled rows never keep an earlier class's values.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.AttentClass;
import com.bralevo.student.utils.StringUtils;

public class MeAttenClassAdapter extends ListItemAdapter<AttentClass> {
	
	public MeAttenClassAdapter(Context context) {
		super(context);
		
	}

	/**
	 * Holds one row's three text views; created once per inflated row and reused through the view
	 * tag.
	 */
	class Holder
	{
		TextView me_atten_class_title,me_atten_class_time,me_atten_class_date;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null) {
			holder=new Holder();
			convertView=View.inflate(context, R.layout.adapter_me_atten_class_item, null);
			holder.me_atten_class_title=(TextView) convertView.findViewById(R.id.me_atten_class_title);
			holder.me_atten_class_time=(TextView) convertView.findViewById(R.id.me_atten_class_time);
			holder.me_atten_class_date=(TextView) convertView.findViewById(R.id.me_atten_class_date);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// getCount limits positions to the list size, and is 0 for a null list, so this lookup
		// stays in range.
		AttentClass attentClass=myList.get(position);
		if(!StringUtils.isEmpty(attentClass.getName())){
			holder.me_atten_class_title.setText(attentClass.getName());
		}else{
			holder.me_atten_class_title.setText("");
		}
		if(!StringUtils.isEmpty(attentClass.getYear())){
			// The year string is shown unparsed, so "2.5" reads 办学时长2.5年, whereas HotClassAdapter
			// rounds it to 3.
			holder.me_atten_class_time.setText("办学时长"+attentClass.getYear()+"年");
		}else{
			holder.me_atten_class_time.setText("");
		}
		if (!StringUtils.isEmpty(attentClass.getIntroduction())) {
			// The introduction fills the date-labelled view; an empty one clears it.
			holder.me_atten_class_date.setText(attentClass.getIntroduction());
		}else{
			holder.me_atten_class_date.setText("");
		}
		
		return convertView;
	}

}
