/*
 * Fills a course summary card from the fragment's arguments: name, session count, length of each
 * session, section, subject, price, remaining places, tutoring period, address and cover image.
 * Each value is read as a string from the Bundle and applied only when non-empty, so missing keys
 * leave the layout's defaults. keci is parsed from courseTime before the duration step, which
 * divides by it.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;

import java.math.BigDecimal;

public class FragmentCourseDetailOne extends Fragment implements View.OnClickListener{
	
	
	private ImageView course_detail_image;
	private LinearLayout course_one_linear;
	private TextView course_detail_name;
	private TextView course_detail_xueduan;
	private TextView course_detail_xueke;
	private TextView course_detail_price;
	private TextView course_detail_keci;
	private TextView course_detail_keshi;
	private TextView course_detail_nums;
	private TextView course_detail_endtime;
	private TextView course_detail_address;
	private RelativeLayout course_detail_relative_address;
	/**
	 * Number of sessions parsed from courseTime. It stays 0 when courseTime is absent, which skips
	 * the per-session length.
	 */
	private int keci;
	private LinearLayout course_detail_linear_price;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_one, container,false);
		initView(view);
		return view;
	}

	public void initView(View view){
		Bundle data = getArguments();
		
		course_detail_image = (ImageView)view.findViewById(R.id.course_detail_image);
		// The image is measured with unspecified specs to get its natural width, which is then
		// copied onto the name label below.
		int w = View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED);
	    int h = View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED);
	    course_detail_image.measure(w, h);
	    int width = course_detail_image.getMeasuredWidth();
	    course_detail_image.layout(20, 0, 20, 0);
		course_one_linear = (LinearLayout)view.findViewById(R.id.course_one_linear);
		course_one_linear.getBackground().setAlpha(100);
		course_detail_name = (TextView)view.findViewById(R.id.course_detail_name);
		course_detail_name.getBackground().setAlpha(100);
		course_detail_name.setWidth(width);
		course_detail_name.layout(20, 0, 20, 0);
		course_detail_xueduan = (TextView)view.findViewById(R.id.course_detail_xueduan);
		course_detail_xueke = (TextView)view.findViewById(R.id.course_detail_xueke);
		course_detail_price = (TextView)view.findViewById(R.id.course_detail_price);
		course_detail_keci = (TextView)view.findViewById(R.id.course_detail_keci);
		course_detail_keshi = (TextView)view.findViewById(R.id.course_detail_keshi);
		course_detail_nums = (TextView)view.findViewById(R.id.course_detail_nums);
		course_detail_endtime = (TextView)view.findViewById(R.id.course_detail_endtime);
		course_detail_address = (TextView)view.findViewById(R.id.course_detail_address);
		course_detail_relative_address = (RelativeLayout)view.findViewById(R.id.course_detail_relative_address);
		
		if(!StringUtils.isEmpty(data.getString("name"))){
			course_detail_name.setText(data.getString("name"));
		}
		if(!StringUtils.isEmpty(data.getString("courseTime"))){
			course_detail_keci.setText("课次:"+data.getString("courseTime")+"次课");
			String courseTime = data.getString("courseTime");
			keci = Integer.valueOf(courseTime);
		}
		// The keci > 0 guard avoids dividing by zero. The total duration is split across the
		// sessions and rounded half-up to one decimal. For example, "10" over 4 sessions shows
		// 2.5, and "10" over 3 gives 3.333…, shown as 3.3.
		if(!StringUtils.isEmpty(data.getString("duration"))&&keci>0){
			String duration = data.getString("duration");
			double keshi = Double.valueOf(duration);
			double keshiPerKeci = keshi/keci;
			BigDecimal bd = new BigDecimal(keshiPerKeci)
	    	.setScale(1, BigDecimal.ROUND_HALF_UP); 
			course_detail_keshi.setText("每课时长:"+bd+"小时");
		}
		if(!StringUtils.isEmpty(data.getString("section"))){
			course_detail_xueduan.setText("学段:"+data.getString("section"));
		}
		if(!StringUtils.isEmpty(data.getString("subject"))){
			course_detail_xueke.setText("学科:"+data.getString("subject"));
		}
		
		/***************判断课程的价格********************/
		if(!StringUtils.isEmpty(data.getString("price"))){
			course_detail_price.setText("¥"+data.getString("price")+"元");
			course_detail_price.setVisibility(View.VISIBLE);
		}
		
		// Remaining places are total minus nums. For example, total "30" and nums "12" show 18.
		if(!StringUtils.isEmpty(data.getString("nums"))&&!StringUtils.isEmpty(data.getString("total"))){
			String total = data.getString("total");
			String nums = data.getString("nums");
			int total2 = Integer.parseInt(total);
			int nums2 = Integer.parseInt(nums);
			int unnums = total2-nums2;
			course_detail_nums.setText("课程剩余名额: "+unnums);
		}
		// The period line is written when either end is present.
		if(!StringUtils.isEmpty(data.getString("startTime"))||!StringUtils.isEmpty(data.getString("endTime"))){
			course_detail_endtime.setText("辅导时间："+data.getString("startTime")+"至"+data.getString("endTime"));
		}
		/*****************判断课程地址********************/
		if(!StringUtils.isEmpty(data.getString("address"))&&!StringUtils.isEmpty(data.getString("province"))
				&&!StringUtils.isEmpty(data.getString("city"))&&!StringUtils.isEmpty(data.getString("area"))){
			course_detail_address.setText(data.getString("province")+
					data.getString("city")+
					data.getString("area")+
					data.getString("address"));
			course_detail_relative_address.setVisibility(View.VISIBLE);
		}
		// With no province, only the bare address is shown, and the address row is still made
		// visible.
		if(StringUtils.isEmpty(data.getString("province"))){
			course_detail_address.setText(data.getString("address"));
			course_detail_relative_address.setVisibility(View.VISIBLE);
		}
		
		if(!StringUtils.isEmpty(data.getString("url"))){
			// The cover url is a relative path appended to the gateway base address.
			ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+data.getString("url"), course_detail_image);
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
