/*
 * Binds each Discipline2 in the inherited list to one row of a teacher list: an avatar fetched
 * through the shared image loader and six text fields built from the item's string getters.
 * getView reuses a recycled row when the list view hands one back, reading its cached Holder from
 * the view's tag. It only inflates the layout and looks up child views when convertView is null.
 * Every field is written on every call, because a recycled row still shows the previous item's
 * values until overwritten.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.Discipline2;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class DiscipTeacherAdapter2 extends ListItemAdapter<Discipline2> {
    
    public DiscipTeacherAdapter2(Context context) {
        super(context);
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated row instead of on every
     * bind; the instance lives in the row's tag.
     */
    class Holder{
        ImageView nearteacherpaixu_image;
        TextView descip_teacher_name,descip_teacher_time,descip_teacher_object,descip_num,descip_assess_num,descip_distance;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView==null){
            holder = new Holder();
            convertView = View.inflate(context, R.layout.adapter_descip_teacher2, null);
            holder.nearteacherpaixu_image = (ImageView) convertView.findViewById(R.id.nearteacherpaixu_image);
            holder.descip_teacher_name = (TextView) convertView.findViewById(R.id.descip_teacher_name);
            holder.descip_teacher_time = (TextView) convertView.findViewById(R.id.descip_teacher_time);
            holder.descip_teacher_object = (TextView) convertView.findViewById(R.id.descip_teacher_object);
            holder.descip_num = (TextView) convertView.findViewById(R.id.descip_tacher_num);
            holder.descip_assess_num = (TextView) convertView.findViewById(R.id.descip_teacher_assess_num);
            holder.descip_distance = (TextView) convertView.findViewById(R.id.descip_teacher_distance);
            // The else branch depends on this tag; a reused row without it would yield a null
            // holder and fail on the first field write.
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();    
        }
        
        
        // getCount reports 0 for a null list, so the list view only asks for positions that myList
        // can serve.
        Discipline2 dis = myList.get(position);
        // The item's relative image path is appended to a fixed gateway prefix before loading.
        if(!StringUtils.isEmpty(dis.getUrl())){
            //加载头像
            ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + dis.getUrl(), holder.nearteacherpaixu_image);
        }else{
            // Cancelling stops a still-pending load started for this recycled ImageView's earlier
            // item from landing after the image is cleared.
            ImageTools.getImageLoader().cancelDisplayTask(holder.nearteacherpaixu_image);
            holder.nearteacherpaixu_image.setImageDrawable(null);
        }
        if(!StringUtils.isEmpty(dis.getName())){
            holder.descip_teacher_name.setText(dis.getName());
        }else{
            holder.descip_teacher_name.setText("");
        }
        // Each field is set only when non-empty, and cleared otherwise. Units are appended as text,
        // so "3" shows as "3年教龄".
        if(!StringUtils.isEmpty(dis.getYear())){
            holder.descip_teacher_time.setText(dis.getYear() + "年教龄");
        }else{
            holder.descip_teacher_time.setText("");
        }
        if(!StringUtils.isEmpty(dis.getSubject())){
            holder.descip_teacher_object.setText(dis.getSubject());
        }else{
            holder.descip_teacher_object.setText("");
        }
        if(!StringUtils.isEmpty(dis.getTestifyCount())){
            // The count gets a unit suffix, so "2" is shown as "2项认证".
            holder.descip_num.setText(dis.getTestifyCount() + "项认证");
        }else{
            holder.descip_num.setText("");
        }
        if(!StringUtils.isEmpty(dis.getCommentCount())){
            holder.descip_assess_num.setText(dis.getCommentCount() + "条评价");
        }else{
            holder.descip_assess_num.setText("");
        }
        if(!StringUtils.isEmpty(dis.getDistance())){
            // The distance string is shown as given plus "km", so "1.5" becomes "1.5km"; no
            // rounding or unit conversion happens here.
            holder.descip_distance.setText(dis.getDistance() + "km");
        }else{
            holder.descip_distance.setText("");
        }
        
        return convertView;
    }
    
    
}
