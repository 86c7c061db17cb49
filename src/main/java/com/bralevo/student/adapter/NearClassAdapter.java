/*
 * Shows NearClass items from the inherited myList in rows of the adapter_near_class layout, each
 * with a picture and seven text views. The picture is loaded through the shared ImageTools loader.
 * Views are found once per inflated row and cached in a Holder set as the tag. Each bind either
 * loads the item's image or cancels any pending load and clears the picture, then writes every
 * text view with a formatted value or an empty string.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.NearClass;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class NearClassAdapter extends ListItemAdapter<NearClass> {

    public NearClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A reused row comes back with its Holder tag, so the view lookups run only for newly
        // inflated rows.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.adapter_near_class, null);

            holder.nearclass_image = (ImageView) convertView
                    .findViewById(R.id.nearclass_image);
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

        NearClass bean = myList.get(position);
        // The item holds a relative path that is appended to the fixed gateway prefix. With an
        // empty path no load starts, and the image is cleared.
        if (!StringUtils.isEmpty(bean.getUrl())) {
            // The prefix and the relative path are joined with no separator added, so the path
            // must carry its own leading slash where one is needed.
            String url = "http://203.0.113.10:8700/shop_gateway"
                    + bean.getUrl();
            ImageTools.getImageLoader().displayImage(url,
                    holder.nearclass_image);
        } else {
            // Cancelling first keeps a load started for this view's earlier item from filling it
            // after the clear.
            ImageTools.getImageLoader().cancelDisplayTask(holder.nearclass_image);
            holder.nearclass_image.setImageDrawable(null);
        }
        if (!StringUtils.isEmpty(bean.getYear())) {
            // The year is wrapped in fixed text as in the class rows, so "8" gives 办学时长8年.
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
        // Each text is set only for non-empty values. Otherwise it is cleared.
        if (!StringUtils.isEmpty(bean.getTestifyCount())) {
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
        if (!StringUtils.isEmpty(bean.getDistance())) {
            // The distance gets a km suffix, so "1.5" shows as 1.5km. This row reads getDistance,
            // while the other item adapters show getDistrict unchanged.
            holder.descip_distance.setText(bean.getDistance() + "km");
        } else {
            holder.descip_distance.setText("");
        }

        return convertView;
    }

    /**
     * The nearclass_image field is what sets this holder apart from the text-only holders of the
     * other class rows.
     */
    class Holder {

        ImageView nearclass_image;
        TextView descip_title;
        TextView descip_time;
        TextView descip_info;
        TextView descip_num;
        TextView descip_teacher_num;
        TextView descip_assess_num;
        TextView descip_distance;

    }

}
