/*
 * Shows SixItem images in rows of the six_item layout and opens ImageShowerActivity when one is
 * tapped. Each row caches its single ImageView in a Holder tag. Each bind loads the item's image
 * through the shared loader or clears it, then replaces the click listener with one tied to the
 * current item.
 */
package com.bralevo.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.ImageShowerActivity;
import com.bralevo.student.model.SixItem;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class SixAdapter extends ListItemAdapter<SixItem> {

    public SixAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.six_item, null);

            holder.six_item_image = (ImageView) convertView
                    .findViewById(R.id.six_item_image);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Declared final so the click listener below can capture it. A tap therefore opens the
        // item bound most recently, not the one the row was created for.
        final SixItem bean = myList.get(position);
        // The relative path is prefixed with the gateway; with an empty path the image view is
        // cleared.
        if (!StringUtils.isEmpty(bean.getUrl())) {
            String url = "http://203.0.113.10:8700/shop_gateway"
                    + bean.getUrl();
            ImageTools.getImageLoader()
                    .displayImage(url, holder.six_item_image);
        } else {
            ImageTools.getImageLoader().cancelDisplayTask(holder.six_item_image);
            holder.six_item_image.setImageDrawable(null);
        }
        // A new listener is set on every bind and replaces the one left by the row's earlier item.
        holder.six_item_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageShowerActivity.class);
                Bundle bundle = new Bundle();
                // The relative path is passed under the key imageUrl, without the gateway prefix
                // used above. It may be empty or null for items that have no image.
                bundle.putString("imageUrl", bean.getUrl());
                intent.putExtras(bundle);
                // The context must be an Activity, because the next step casts it to set the zoom
                // transition. Starting an activity from a non-Activity context would also need the
                // new-task flag.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }

        });

        return convertView;
    }

    class Holder {
        ImageView six_item_image;
    }

}
