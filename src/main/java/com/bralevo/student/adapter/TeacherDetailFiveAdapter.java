/*
 * Lists TeacherDetailFiveBean entries as rows of the detail_five_item layout, each showing a
 * start-end period and the honor text. Views are cached per inflated row in a Holder tag. Every
 * bind sets the background alpha, hides five_view_0 on the first row only and writes both texts.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.TeacherDetailFiveBean;

public class TeacherDetailFiveAdapter extends ListItemAdapter<TeacherDetailFiveBean> {

    public TeacherDetailFiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.detail_five_item, null);

            holder.five_view_0 = convertView
                    .findViewById(R.id.five_view_0);
            holder.five_item_relative = (RelativeLayout) convertView
                    .findViewById(R.id.five_item_relative);
            holder.title = (TextView) convertView
                    .findViewById(R.id.five_time);
            holder.info = (TextView) convertView
                    .findViewById(R.id.five_info);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Alpha runs from 0 to 255, so 35 leaves the background about 14% opaque. The layout must
        // give this view a background, or getBackground returns null and the call throws.
        holder.five_item_relative.getBackground().setAlpha(35);

        TeacherDetailFiveBean bean = myList.get(position);
        // Both branches are needed: a row reused from the first position may show up lower down,
        // and then the view has to reappear.
        if (position == 0) {
            holder.five_view_0.setVisibility(View.GONE);
        } else {
            holder.five_view_0.setVisibility(View.VISIBLE);
        }
        // Start and end are joined with a hyphen, so 2010 and 2015 give 2010-2015.
        holder.title.setText(bean.getStartTime() + "-" + bean.getEndTime());
        holder.info.setText(bean.getHonorExperience());

        return convertView;
    }

    class Holder {
        private View five_view_0;
        private RelativeLayout five_item_relative;
        private TextView title;
        private TextView info;
    }

}
