/*
 * Binds DaiJinJuan items to list rows showing a circular image, name, explanation, price, validity
 * range and a background picked from the item's state and timeout flags. getView inflates the row
 * only for a new view, caches its children in a Holder kept as the tag, and on each call refills
 * them from the item at the given position in the inherited myList. Empty text fields are cleared
 * so a reused row shows no earlier values.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.model.DaiJinJuan;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

public class DaiJinJuanAdapter extends ListItemAdapter<DaiJinJuan> {

	public DaiJinJuanAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,R.layout.adapter_daijinjuan, null);
			holder.dai_image = (CircleImageView) convertView.findViewById(R.id.dai_image);
			holder.dai_image_bg = (ImageView) convertView.findViewById(R.id.dai_image_bg);
			holder.dai_text_name = (TextView) convertView.findViewById(R.id.dai_text_name);
			holder.dai_text_info = (TextView) convertView.findViewById(R.id.dai_text_info);
			holder.dai_price=(TextView) convertView.findViewById(R.id.dai_price);
			holder.dai_time=(TextView) convertView.findViewById(R.id.dai_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final DaiJinJuan bean = myList.get(position);

		// A non-empty path is loaded from the gateway prefix. Otherwise any pending load is
		// cancelled and the image is cleared, so a recycled row does not receive the previous
		// item's picture.
		if (!StringUtils.isEmpty(bean.getUrl())) {
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" +bean.getUrl(), holder.dai_image);
		} else {
			ImageTools.getImageLoader().cancelDisplayTask(holder.dai_image);
			holder.dai_image.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(bean.getName())) {
			holder.dai_text_name.setText(bean.getName());
		} else {
			holder.dai_text_name.setText("");
		}
		if (!StringUtils.isEmpty(bean.getExplain())) {
			holder.dai_text_info.setText(bean.getExplain());
		} else {
			holder.dai_text_info.setText("");
		}
		if (!StringUtils.isEmpty(bean.getPrice())) {
			// The price is shown with a ¥ prefix and no formatting, so "20" shows as "¥20".
			holder.dai_price.setText("¥"+bean.getPrice());
		} else {
			holder.dai_price.setText("");
		}
		// The range appears only when both ends are present, as "start-end". If either is missing,
		// the text is cleared.
		if (!StringUtils.isEmpty(bean.getStarttime())&&!StringUtils.isEmpty(bean.getEndtime())) {
			holder.dai_time.setText(bean.getStarttime()+"-"+bean.getEndtime());
		} else {
			holder.dai_time.setText("");
		}
		// Only state "0" together with timeout "0" gets daijinjuan_bg1. The other three
		// combinations of "0" and "1" all get daijinjuan_bg2. If either flag holds any other
		// value, no branch runs and the background is left unchanged.
		if(bean.getState().equals("0") && bean.getTimeOut().equals("0")){
			holder.dai_image_bg.setBackgroundResource(R.drawable.daijinjuan_bg1);
		}else if(bean.getState().equals("0") && bean.getTimeOut().equals("1")){
			holder.dai_image_bg.setBackgroundResource(R.drawable.daijinjuan_bg2);
		}else if(bean.getState().equals("1") && bean.getTimeOut().equals("0")){
			holder.dai_image_bg.setBackgroundResource(R.drawable.daijinjuan_bg2);
		}else if(bean.getState().equals("1") && bean.getTimeOut().equals("1")){
			holder.dai_image_bg.setBackgroundResource(R.drawable.daijinjuan_bg2);
		}

		return convertView;
	}

	class Holder {
		CircleImageView dai_image;
		ImageView dai_image_bg;
		TextView dai_text_name;
		TextView dai_text_info;
		TextView dai_price;
		TextView dai_time;
	}

}
