/*
 * Lists a fixed array of strings, one row per entry, and hides the text and divider view for
 * several primary-school subject names. getView inflates a fresh row on every call instead of
 * reusing convertView. Because of that, views hidden for one entry are never carried into another
 * row.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

public class DiscipAllAdapter2 extends BaseAdapter {
	/**
	 * Static, so all instances share it. It holds the position passed to the most recent getView
	 * call, which follows the order in which rows are drawn, not any user selection.
	 */
	public static int mPosition;
	private Context context;
	private String[] strings;

	public DiscipAllAdapter2(Context context, String[] strings) {
		this.context = context;
		this.strings = strings;
	}

	public int getCount() {
		// The array length is the row count, and each position indexes the array directly, so
		// getItemId is simply the position.
		return strings.length;
	}

	public Object getItem(int position) {
		return strings[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_discip_all2, null);
		TextView tv = (TextView) view.findViewById(R.id.mudidi_item_text2);
		View discip_all2_view=view.findViewById(R.id.discip_all2_view);
		mPosition = position;
		// Matching entries keep their row, so the count is unchanged, but both the text and the
		// divider are set to GONE. Every other entry shows its string as the text.
		if (strings[position].equals("小学物理")||strings[position].equals("小学化学")||strings[position].equals("小学生物")||strings[position].equals("小学历史")||
				strings[position].equals("小学历史")||strings[position].equals("小学政治")||strings[position].equals("小学地理")) {
			tv.setVisibility(View.GONE);
			discip_all2_view.setVisibility(View.GONE);
		}else {
			tv.setText(strings[position]);
		}
		return view;
	}
}
