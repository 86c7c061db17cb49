/*
 * Serves teacher rows from a caller-owned list of strings, which decides the row count and what
 * getItem returns. Each row inflates adapter_me_teacher once and caches its six text views in a
 * ViewHolder stored as the tag. Every bind writes the same fixed teacher texts whatever the
 * position. Changes made through addShops or clear show on screen only after the caller triggers
 * notifyDataSetChanged.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

import java.util.List;

public class MyTeacherAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private List<String> hotteacherList;

    /**
     * Shares the passed list instead of copying it, so the caller and this adapter see each
     * other's changes.
     */
    public MyTeacherAdapter(Context context, List<String> hotteacherLists) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hotteacherList = hotteacherLists;
    }

    /**
     * Adds the new strings at the end, keeping their order and any duplicates. getCount grows by
     * their number, so 3 rows plus 2 new strings gives 5.
     */
    public void addShops(List<String> newhotteacherList) {
        hotteacherList.addAll(newhotteacherList);
    }

    public void clear() {
        hotteacherList.clear();
    }

    @Override
    public int getCount() {
        return hotteacherList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotteacherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. It stays stable for existing rows as long as items are
        // only appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The tag is set only in this branch, so a reused row always carries the ViewHolder that
        // getTag casts back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_me_teacher, null);

            holder.hotTeacher_title = (TextView) convertView
                    .findViewById(R.id.me_teacher_title);
            holder.hotTeacher_time = (TextView) convertView
                    .findViewById(R.id.me_teacher_time);
            holder.hotTeacher_info = (TextView) convertView
                    .findViewById(R.id.me_teacher_info);
            holder.hotTeacher_num = (TextView) convertView
                    .findViewById(R.id.me_teacher_num);
            holder.hotTeacher_assess_num = (TextView) convertView
                    .findViewById(R.id.me_teacher_assess_num);
            holder.hotTeacher_distance = (TextView) convertView
                    .findViewById(R.id.me_teacher_distance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These fixed values are written on every bind, so a reused row never needs clearing.
        holder.hotTeacher_title.setText("张三丰");
        holder.hotTeacher_time.setText("8年教龄");
        holder.hotTeacher_info.setText("数学、物理");
        holder.hotTeacher_num.setText("2项认证");
        holder.hotTeacher_assess_num.setText("1000条评价");
        holder.hotTeacher_distance.setText("1.0km");

        return convertView;
    }

    static class ViewHolder {

        TextView hotTeacher_title;
        TextView hotTeacher_time;
        TextView hotTeacher_info;
        TextView hotTeacher_num;
        TextView hotTeacher_assess_num;
        TextView hotTeacher_distance;

    }

}
