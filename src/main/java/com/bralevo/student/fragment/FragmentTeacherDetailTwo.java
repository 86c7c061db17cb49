/*
 * Shows a teacher's profile and weekly class-time grids, using only the arguments Bundle passed to
 * the fragment. onCreateView inflates the layout and hands it to initView. initView copies the
 * profile strings into TextViews and loads the head image when a "url" entry is present. It then
 * parses the "classTime" JSON into three lists of DrivingTime, one each for morning, afternoon and
 * evening, and gives each list to its own GridView adapter. The three inner adapters differ only
 * in row layout and label, and each shows a marker image for any slot whose state is not "0".
 */
package com.bralevo.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.model.DrivingTime;
import com.bralevo.student.ui.CircleImageView;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师详情：基本信息与上课时间
 */
public class FragmentTeacherDetailTwo extends Fragment implements View.OnClickListener {

	/**
	 * The three grids hold the morning, afternoon and evening slots, in that order.
	 */
	private GridView driving_gridview1;
	private GridView driving_gridview2;
	private GridView driving_gridview3;
	/**
	 * Holds the slot list built most recently in initView; it is replaced with a new ArrayList for
	 * each period, so each adapter receives its own list object.
	 */
	private List<DrivingTime> list = null;
	private LinearLayout teacher_two_linear;
	
	private TextView detail_two_text_name;
	private TextView detail_two_text_eduction;
	private TextView detail_two_text_school;
	private TextView detail_two_text_major;
	private TextView detail_two_text_year;
	private TextView detail_two_text_address;
	private TextView detail_two_text_phone;
	private TextView detail_two_text_subject;
	private CircleImageView teacher_imagehead2;
	private TimeTwoAdapter adapter2;
	private TimeThreeAdapter adapter3;
	private TimeOneAdapter adapter1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.fragment_teacher_detail_two, container, false);
		initView(v);
		return v;
	}
	
	/**
	 * Expects the fragment to have been given an arguments Bundle, since every displayed value is
	 * read from it.
	 */
	public void initView(View view){
		
		Bundle data = getArguments();
		
		// Adapters are created and bound before any parsing, so each grid keeps an adapter even
		// when classTime cannot be parsed.
		driving_gridview1 = (GridView) view.findViewById(R.id.micro_gridview1);
		adapter1 = new TimeOneAdapter(getActivity());
		driving_gridview1.setAdapter(adapter1);

		driving_gridview2 = (GridView) view.findViewById(R.id.micro_gridview2);
		adapter2 = new TimeTwoAdapter(getActivity());
		driving_gridview2.setAdapter(adapter2);
		
		driving_gridview3 = (GridView) view.findViewById(R.id.micro_gridview3);
		adapter3 = new TimeThreeAdapter(getActivity());
		driving_gridview3.setAdapter(adapter3);
		
		teacher_two_linear = (LinearLayout) view.findViewById(R.id.teacher_two_linear);
		// Alpha runs from 0 to 255, so 35 leaves this background drawable about 14% opaque; the
		// child views are not faded.
		teacher_two_linear.getBackground().setAlpha(35);
		
		teacher_imagehead2 = (CircleImageView) view.findViewById(R.id.teacher_imagehead2);
		detail_two_text_name = (TextView) view.findViewById(R.id.detail_two_text_name);
		detail_two_text_eduction = (TextView) view.findViewById(R.id.detail_two_text_eduction);
		detail_two_text_school = (TextView) view.findViewById(R.id.detail_two_text_school);
		detail_two_text_major = (TextView) view.findViewById(R.id.detail_two_text_major);
		detail_two_text_year = (TextView) view.findViewById(R.id.detail_two_text_year);
		detail_two_text_address = (TextView) view.findViewById(R.id.detail_two_text_address);
		detail_two_text_phone = (TextView) view.findViewById(R.id.detail_two_text_phone);
		detail_two_text_subject = (TextView) view.findViewById(R.id.detail_two_text_subject);
		
		
		// The image is requested only when "url" is non-empty, and that value is appended as a
		// path to the fixed gateway base.
		if (!StringUtils.isEmpty(data.getString("url"))) {
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + data.getString("url"), teacher_imagehead2);
		}
		detail_two_text_name.setText(data.getString("name"));
		detail_two_text_eduction.setText(data.getString("education"));
		detail_two_text_school.setText(data.getString("graduateSchool"));
		detail_two_text_major.setText(data.getString("major"));
		// The year is shown with the 年 suffix; for example, "5" is shown as "5年".
		detail_two_text_year.setText(data.getString("teachingYear")+"年");
		// Province, city, district and street address are joined with no separator between them.
		detail_two_text_address.setText(data.getString("province")+data.getString("city")+data.getString("district")+data.getString("teachingAddress"));
		detail_two_text_phone.setText(data.getString("phone"));
		detail_two_text_subject.setText(data.getString("subject"));
		// classTime must be a JSON object with "morn", "noon" and "night" entries. optString
		// returns the string form of an entry, so each one may be a JSON array or a string holding
		// one.
		String classTime = data.getString("classTime");
		
		JSONObject object;
		try {
			object = new JSONObject(classTime);
			String morn = object.optString("morn");
			String noon = object.optString("noon");
			String night = object.optString("night");
			
			
			// Each array element becomes one slot's state; for example, ["0","1","0"] gives three
			// slots with only the second one marked.
			JSONArray arry1 = new JSONArray(morn);
			list = new ArrayList<DrivingTime>();
			for (int i = 0; i < arry1.length(); i++) {
				DrivingTime time = new DrivingTime();
				time.setState(arry1.optString(i));
				list.add(time);
			}
			adapter1.addList(list);
			// A grid is made visible only after its list has been handed over. A grid whose period
			// failed to parse keeps the visibility set in the layout.
			driving_gridview1.setVisibility(View.VISIBLE);
			
			JSONArray arry2 = new JSONArray(noon);
			list = new ArrayList<DrivingTime>();
			for (int i = 0; i < arry2.length(); i++) {
				DrivingTime time = new DrivingTime();
				time.setState(arry2.optString(i));
				list.add(time);
			}
			adapter2.addList(list);
			driving_gridview2.setVisibility(View.VISIBLE);
			
			
			JSONArray arry3 = new JSONArray(night);
			list = new ArrayList<DrivingTime>();
			for (int i = 0; i < arry3.length(); i++) {
				DrivingTime time = new DrivingTime();
				time.setState(arry3.optString(i));
				list.add(time);
			}
			adapter3.addList(list);
			driving_gridview3.setVisibility(View.VISIBLE);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
					
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

    @Override
    public void onPause() {
        super.onPause();
    }
	
	
	
	/**
	 * Adapter for the morning row, with every cell labelled 上午.
	 */
	class TimeOneAdapter extends ListItemAdapter<DrivingTime> {

		public TimeOneAdapter(Context context) {
			super(context);

		}

		/**
		 * Follows the view-holder pattern: the row layout is inflated and its holder stored in the
		 * tag only when convertView is null, and reused views get their holder back from the tag.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_one, null);
				holder.time_item_one_text = (TextView) convertView.findViewById(R.id.time_item_one_text);
				holder.item_one_linear = (LinearLayout) convertView.findViewById(R.id.item_one_linear);
				holder.time_item_one_image = (ImageView) convertView.findViewById(R.id.time_item_one_image);
				// Position 6, the seventh cell, gets a different background drawable; this check
				// runs only when a new cell view is inflated.
				if(position == 6){
					holder.item_one_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			}
			else {
				holder = (Holder) convertView.getTag();
			}
			DrivingTime d = myList.get(position);
			// Any state other than the string "0", such as "1", shows the marker image.
			if(!d.getState().equals("0")){
				holder.time_item_one_image.setVisibility(View.VISIBLE);
			}
			holder.time_item_one_text.setText("上午");
			return convertView;
		}

		class Holder {
			LinearLayout item_one_linear;
			TextView time_item_one_text;
			ImageView time_item_one_image;
		}
	}
	
	/**
	 * Same as TimeOneAdapter, but with the time_item_two layout and the afternoon label 下午.
	 */
	class TimeTwoAdapter extends ListItemAdapter<DrivingTime> {

		public TimeTwoAdapter(Context context) {
			super(context);

		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_two, null);
				holder.time_item_two_text = (TextView) convertView.findViewById(R.id.time_item_two_text);
				holder.item_two_linear = (LinearLayout) convertView.findViewById(R.id.item_two_linear);
				holder.time_item_two_image = (ImageView) convertView.findViewById(R.id.time_item_two_image);

				if(position == 6){
					holder.item_two_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			}
			else {
				holder = (Holder) convertView.getTag();
			}
			DrivingTime d = myList.get(position);
			if(!d.getState().equals("0")){
				holder.time_item_two_image.setVisibility(View.VISIBLE);
			}
			holder.time_item_two_text.setText("下午");
			return convertView;
		}

		class Holder {
			LinearLayout item_two_linear;
			TextView time_item_two_text;
			ImageView time_item_two_image;
		}
	}

	
	
	/**
	 * Same as TimeOneAdapter, but with the time_item_three layout and the evening label 晚上.
	 */
	class TimeThreeAdapter extends ListItemAdapter<DrivingTime> {

		public TimeThreeAdapter(Context context) {
			super(context);

		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_three, null);
				holder.time_item_three_text = (TextView) convertView.findViewById(R.id.time_item_three_text);
				holder.item_three_linear = (LinearLayout) convertView.findViewById(R.id.item_three_linear);
				holder.time_item_three_image = (ImageView) convertView.findViewById(R.id.time_item_three_image);
				if(position == 6){
					holder.item_three_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				
				convertView.setTag(holder);
			}
			else {
				holder = (Holder) convertView.getTag();
			}
			DrivingTime d = myList.get(position);
			if(!d.getState().equals("0")){
				holder.time_item_three_image.setVisibility(View.VISIBLE);
			}
			holder.time_item_three_text.setText("晚上");
			return convertView;
		}

		class Holder {
			LinearLayout item_three_linear;
			TextView time_item_three_text;
			ImageView time_item_three_image;
		}
	}
	
	
}
