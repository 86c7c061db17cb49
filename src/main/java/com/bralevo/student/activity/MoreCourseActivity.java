/*
 * Lets the user pick one of three extra subjects and opens the course list for it. The latitude,
 * longitude and city from the launching intent's extras are passed on unchanged to CourseActivity,
 * together with a subject label under the key type.
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;

/**
 * 更多学科详细 
 */
public class MoreCourseActivity extends UIFragmentActivity implements View.OnClickListener{

	private Button left_button;
	private TextView title_text;
	/**
	 * The "0" defaults are overwritten in initView by the extras; a missing key there leaves null
	 * rather than "0".
	 */
	private String latitude="0",longitude="0";
	private String cityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_more_course);
		initView();
	}

	private void initView() {
		// Extras are read before the views are bound; the launching screen has to supply latitude,
		// longitude and city for them to be forwarded.
		Bundle bundle=getIntent().getExtras();
		latitude=bundle.getString("latitude");
		longitude=bundle.getString("longitude");
		cityId=bundle.getString("city");
		
		title_text=(TextView) findViewById(R.id.title_textView);
		left_button=(Button) findViewById(R.id.left_button);
		title_text.setText("更多学科");
		
		findViewById(R.id.home_image_zhengzhi).setOnClickListener(this);
		findViewById(R.id.home_image_dili).setOnClickListener(this);
		findViewById(R.id.home_image_qita).setOnClickListener(this);
		left_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each subject tile builds a new bundle with the same four keys, differing only in the
		// type label (politics, geography or other), and slides the new screen in from the right.
		switch (v.getId()) {
		case R.id.home_image_zhengzhi:
			Intent intent =new Intent(this, CourseActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("type", "政治");
			bundle.putString("city", cityId);
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.home_image_dili:
			Intent intent_dili =new Intent(this, CourseActivity.class);
			Bundle bundle_dili=new Bundle();
			bundle_dili.putString("city", cityId);
			bundle_dili.putString("type", "地理");
			bundle_dili.putString("latitude", latitude);
			bundle_dili.putString("longitude", longitude);
			intent_dili.putExtras(bundle_dili);
			startActivity(intent_dili);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;	
		case R.id.home_image_qita:
			Intent intent_qita =new Intent(this, CourseActivity.class);
			Bundle bundle_qita=new Bundle();
			bundle_qita.putString("city", cityId);
			bundle_qita.putString("type", "其他");
			bundle_qita.putString("latitude", latitude);
			bundle_qita.putString("longitude", longitude);
			intent_qita.putExtras(bundle_qita);
			startActivity(intent_qita);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;	
		case R.id.left_button:
			// Back button asks AppManager to finish the current screen.
			AppManager.getAppManager().finishActivity();
			break;
		}
	}
}
