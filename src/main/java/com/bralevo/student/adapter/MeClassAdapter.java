/*
 * Binds MyClass items from the inherited myList into rows built from the adapter_descip layout,
 * one row per position. The first time a row is inflated, its views are looked up and kept in a
 * Holder that is attached as the view's tag, so a reused row skips the lookups. Every bind writes
 * all seven text views, each with a formatted value or an empty string.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.MyClass;
import com.bralevo.student.utils.StringUtils;

/**
 * Relies on the base class for the context and myList fields; this class only supplies how one
 * item is drawn, and position must be a valid index into myList.
 */
public class MeClassAdapter extends ListItemAdapter<MyClass> {

    public MeClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // found and cached. Otherwise the Holder is read back from the tag, which works because
        // every row inflated here gets its tag set before it is returned.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.adapter_descip, null);

            holder.descip_title = (TextView) convertView
                    .findViewById(R.id.descip_title);
            holder.descip_time = (TextView) convertView
                    .findViewById(R.id.descip_time);
            holder.descip_info = (TextView) convertView
                    .findViewById(R.id.descip_info);
            holder.descip_num = (TextView) convertView
                    .findViewById(R.id.descip_num);
            holder.descip_teacher_num = (TextView) convertView
                    .findViewById(R.id.descip_teacher_num);
            holder.descip_assess_num = (TextView) convertView
                    .findViewById(R.id.descip_assess_num);
            holder.descip_distance = (TextView) convertView
                    .findViewById(R.id.descip_distance);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each field is set only when non-empty. An empty field is cleared, so a recycled row shows
        // nothing of its earlier item.
        MyClass bean = myList.get(position);
        if (!StringUtils.isEmpty(bean.getYear())) {
            // The year is wrapped in fixed text, so "8" becomes 办学时长8年. The value is not parsed,
            // so any non-empty string is shown as it is.
            holder.descip_time.setText("办学时长" + bean.getYear() + "年");
        } else {
            holder.descip_time.setText("");
        }
        if (!StringUtils.isEmpty(bean.getName())) {
            holder.descip_title.setText(bean.getName());
        } else {
            holder.descip_title.setText("");
        }
        if (!StringUtils.isEmpty(bean.getIntroduction())) {
            holder.descip_info.setText(bean.getIntroduction());
        } else {
            holder.descip_info.setText("");
        }
        if (!StringUtils.isEmpty(bean.getTestifyCount())) {
            // Counts are appended to a suffix without parsing: a testify count of "2" shows as
            // 2项认证, and the teacher and comment counts below follow the same pattern.
            holder.descip_num.setText(bean.getTestifyCount() + "项认证");
        } else {
            holder.descip_num.setText("");
        }
        if (!StringUtils.isEmpty(bean.getTeacherCount())) {
            holder.descip_teacher_num.setText(bean.getTeacherCount() + "位老师");
        } else {
            holder.descip_teacher_num.setText("");
        }
        if (!StringUtils.isEmpty(bean.getCommentCount())) {
            holder.descip_assess_num.setText(bean.getCommentCount() + "条评价");
        } else {
            holder.descip_assess_num.setText("");
        }
        if (!StringUtils.isEmpty(bean.getDistrict())) {
            holder.descip_distance.setText(bean.getDistrict());
        } else {
            holder.descip_distance.setText("");
        }

        return convertView;
    }

    /**
     * Its seven fields match the seven ids looked up in the inflate branch, each filled from the
     * id of the same name.
     */
    class Holder {

        TextView descip_title;
        TextView descip_time;
        TextView descip_info;
        TextView descip_num;
        TextView descip_teacher_num;
        TextView descip_assess_num;
        TextView descip_distance;

    }

}
