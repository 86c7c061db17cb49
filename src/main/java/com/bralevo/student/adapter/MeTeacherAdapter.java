/*
 * Binds MyTeacher items from the inherited myList into rows of the adapter_hot_teacher layout.
 * When a row is first inflated, a Holder caching its six text views is created and stored as the
 * row's tag, then read back when the list hands that row in again. Each bind writes all six views,
 * each with a formatted value or an empty string.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.MyTeacher;
import com.bralevo.student.utils.StringUtils;

public class MeTeacherAdapter extends ListItemAdapter<MyTeacher> {

    public MeTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a freshly inflated row lacks a tag. The else branch assumes any reused row came
        // from this adapter and carries a Holder; otherwise the cast fails.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.adapter_hot_teacher, null);

            holder.hotTeacher_title = (TextView) convertView
                    .findViewById(R.id.hotTeacher_title);
            holder.hotTeacher_time = (TextView) convertView
                    .findViewById(R.id.hotTeacher_time);
            holder.hotTeacher_info = (TextView) convertView
                    .findViewById(R.id.hotTeacher_info);
            holder.hotTeacher_num = (TextView) convertView
                    .findViewById(R.id.hotTeacher_num);
            holder.hotTeacher_assess_num = (TextView) convertView
                    .findViewById(R.id.hotTeacher_assess_num);
            holder.hotTeacher_distance = (TextView) convertView
                    .findViewById(R.id.hotTeacher_distance);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A field is written only when non-empty. Otherwise it is cleared, so a recycled row keeps
        // no text of its earlier item.
        MyTeacher bean = myList.get(position);
        if (!StringUtils.isEmpty(bean.getName())) {
            holder.hotTeacher_title.setText(bean.getName());
        } else {
            holder.hotTeacher_title.setText("");
        }
        if (!StringUtils.isEmpty(bean.getSubject())) {
            holder.hotTeacher_info.setText(bean.getSubject());
        } else {
            holder.hotTeacher_info.setText("");
        }
        if (!StringUtils.isEmpty(bean.getYear())) {
            // The year goes in front of a fixed suffix, so "8" shows as 8年教龄. Nothing is parsed,
            // so a non-numeric string appears verbatim.
            holder.hotTeacher_time.setText(bean.getYear() + "年教龄");
        } else {
            holder.hotTeacher_time.setText("");
        }
        if (!StringUtils.isEmpty(bean.getTestifyCount())) {
            holder.hotTeacher_num.setText(bean.getTestifyCount() + "项认证");
        } else {
            holder.hotTeacher_num.setText("");
        }
        if (!StringUtils.isEmpty(bean.getCommentCount())) {
            // The comment count takes the 条评价 suffix, so "1000" shows as 1000条评价. The district
            // below is shown with no suffix, unlike the distance in NearClassAdapter.
            holder.hotTeacher_assess_num.setText(bean.getCommentCount() + "条评价");
        } else {
            holder.hotTeacher_assess_num.setText("");
        }
        if (!StringUtils.isEmpty(bean.getDistrict())) {
            holder.hotTeacher_distance.setText(bean.getDistrict());
        } else {
            holder.hotTeacher_distance.setText("");
        }

        return convertView;
    }

    /**
     * Its fields match the six ids looked up in the inflate branch. There is no teacher-count view
     * here, unlike the class rows.
     */
    class Holder {

        TextView hotTeacher_title;
        TextView hotTeacher_time;
        TextView hotTeacher_info;
        TextView hotTeacher_num;
        TextView hotTeacher_assess_num;
        TextView hotTeacher_distance;

    }

}
