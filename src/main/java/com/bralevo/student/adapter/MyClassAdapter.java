/*
 * Backs a list of class rows with a list of strings supplied by the caller. The list decides only
 * how many rows there are and what getItem returns. getView fills every row with the same fixed
 * texts and ignores the item at its position. addShops and clear change the shared list in place
 * and notify no one, so the list view reflects them only after notifyDataSetChanged is called.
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

public class MyClassAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private List<String> hotclassList;

    /**
     * The list is kept by reference, not copied, so changes made by the caller, addShops or clear
     * are seen by both sides. A null list makes every later call fail.
     */
    public MyClassAdapter(Context context, List<String> hotclassLists) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hotclassList = hotclassLists;
    }

    /**
     * Appends in order and keeps duplicates; the positions of existing rows do not change.
     */
    public void addShops(List<String> newcourseList) {
        hotclassList.addAll(newcourseList);
    }

    public void clear() {
        hotclassList.clear();
    }

    @Override
    public int getCount() {
        return hotclassList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotclassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions. Because addShops only appends, the ids of existing rows stay the
        // same until clear empties the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation happens only on first use. Later calls reuse the row and take its cached
            // ViewHolder from the tag.
            convertView = inflater.inflate(R.layout.adapter_my_class, null);
            holder.descip_title = (TextView) convertView
                    .findViewById(R.id.my_class_title);
            holder.descip_time = (TextView) convertView
                    .findViewById(R.id.my_class_time);
            holder.descip_info = (TextView) convertView
                    .findViewById(R.id.my_class_info);
            holder.descip_num = (TextView) convertView
                    .findViewById(R.id.my_class_num);
            holder.descip_teacher_num = (TextView) convertView
                    .findViewById(R.id.my_class_teacher_num);
            holder.descip_assess_num = (TextView) convertView
                    .findViewById(R.id.my_class_assess_num);
            holder.descip_distance = (TextView) convertView
                    .findViewById(R.id.my_class_distance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.descip_title.setText("考拉社区课堂");
        holder.descip_time.setText("办学时长8年");
        holder.descip_info.setText("专注中小学培训教育8年");
        holder.descip_num.setText("2项认证");
        holder.descip_teacher_num.setText("30位教师");
        holder.descip_assess_num.setText("900条评价");
        holder.descip_distance.setText("1.5km");

        return convertView;
    }

    /**
     * Declared static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {

        TextView descip_title;
        TextView descip_time;
        TextView descip_info;
        TextView descip_num;
        TextView descip_teacher_num;
        TextView descip_assess_num;
        TextView descip_distance;

    }

}
