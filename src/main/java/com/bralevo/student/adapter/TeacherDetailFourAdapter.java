/*
 * Lists TeacherDetailBean entries in rows of the detail_four_item layout, each showing a start-end
 * period and the experience text. Views are cached per row in a Holder tag. Each bind fades the
 * background, hides view_0 on the first row only and writes both texts.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.TeacherDetailBean;

public class TeacherDetailFourAdapter extends ListItemAdapter<TeacherDetailBean> {

    public TeacherDetailFourAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.detail_four_item, null);
            holder.view_0 = convertView
                    .findViewById(R.id.view_0);
            holder.four_item_relative = (RelativeLayout) convertView
                    .findViewById(R.id.four_item_relative);
            holder.title = (TextView) convertView
                    .findViewById(R.id.four_time);
            holder.info = (TextView) convertView
                    .findViewById(R.id.four_info);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Applied on every bind, not only at inflation. The background drawable must exist, and 35
        // out of 255 leaves it faint.
        holder.four_item_relative.getBackground().setAlpha(35);

        TeacherDetailBean bean = myList.get(position);
        // view_0 is hidden only on the first row. Setting it back to VISIBLE otherwise undoes the
        // hide when that row is reused further down.
        if (position == 0) {
            holder.view_0.setVisibility(View.GONE);
        } else {
            holder.view_0.setVisibility(View.VISIBLE);
        }
        // The period reads start-end, so 2018 and 2020 show as 2018-2020.
        holder.title.setText(bean.getStartTime() + "-" + bean.getEndTime());
        holder.info.setText(bean.getExperience());

        return convertView;
    }

    /**
     * getView can still reach these private fields because Holder is nested inside the adapter.
     */
    class Holder {
        private View view_0;
        private RelativeLayout four_item_relative;
        private TextView title;
        private TextView info;
    }

}
