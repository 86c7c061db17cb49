/*
 * Binds TuiSongBean items from the inherited myList to rows of the adapter_ts layout. Each row has
 * a round icon loaded through the shared image loader, a background picked by state, and name,
 * explanation, price and period texts. Each row's views are found once and cached in a Holder tag.
 * The text fields are written on every bind, each with its value or an empty string.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.TuiSongBean;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class TuiSongDJJAdapter extends ListItemAdapter<TuiSongBean> {

    public TuiSongDJJAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A reused row brings its Holder back through the tag, so findViewById runs only when a
        // row is inflated.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.adapter_ts, null);

            holder.ts_image_bg = (ImageView) convertView
                    .findViewById(R.id.ts_image_bg);
            holder.ts_image = (CircleImageView) convertView
                    .findViewById(R.id.ts_image);
            holder.ts_info = (TextView) convertView
                    .findViewById(R.id.ts_info);
            holder.ts_name = (TextView) convertView
                    .findViewById(R.id.ts_name);
            holder.ts_price = (TextView) convertView
                    .findViewById(R.id.ts_price);
            holder.ts_time = (TextView) convertView
                    .findViewById(R.id.ts_time);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TuiSongBean ts = myList.get(position);
        // The relative image path is appended to the gateway prefix. With an empty path the icon
        // is cleared.
        if (!StringUtils.isEmpty(ts.getUrl())) {
            String url = "http://203.0.113.10:8700/shop_gateway" + ts.getUrl();
            ImageTools.getImageLoader().displayImage(url, holder.ts_image);
        } else {
            // Cancelling before clearing keeps a load for the row's earlier item from landing in
            // the icon afterwards.
            ImageTools.getImageLoader().cancelDisplayTask(holder.ts_image);
            holder.ts_image.setImageDrawable(null);
        }
        // States "0" and "1" each pick one drawable. Any other state, including an empty or null
        // one, sets no background in this bind.
        if (!StringUtils.isEmpty(ts.getState()) && ts.getState().equals("0")) {
            holder.ts_image_bg.setBackgroundResource(R.drawable.daijinjuan_bg1);
        }
        if (!StringUtils.isEmpty(ts.getState()) && ts.getState().equals("1")) {
            holder.ts_image_bg.setBackgroundResource(R.drawable.daijinjuan_bg2);
        }
        if (!StringUtils.isEmpty(ts.getName())) {
            holder.ts_name.setText(ts.getName());
        } else {
            holder.ts_name.setText("");
        }
        if (!StringUtils.isEmpty(ts.getExplain())) {
            holder.ts_info.setText(ts.getExplain());
        } else {
            holder.ts_info.setText("");
        }
        if (!StringUtils.isEmpty(ts.getPrice())) {
            // The price is prefixed with the yuan sign and not reformatted, so "50" shows as ¥50
            // and "50.5" stays as it is.
            holder.ts_price.setText("¥" + ts.getPrice());
        } else {
            holder.ts_price.setText("");
        }
        // The period is shown only when both ends are present, as createTime-endTime. Otherwise
        // the text is cleared.
        if (!StringUtils.isEmpty(ts.getCreateTime()) && !StringUtils.isEmpty(ts.getEndTime())) {
            holder.ts_time.setText(ts.getCreateTime() + "-" + ts.getEndTime());
        } else {
            holder.ts_time.setText("");
        }

        return convertView;
    }

    /**
     * Each field is filled from the view id of the same name when a row is inflated.
     */
    class Holder {
        ImageView ts_image_bg;
        CircleImageView ts_image;
        TextView ts_info;
        TextView ts_name;
        TextView ts_price;
        TextView ts_time;
    }

}
