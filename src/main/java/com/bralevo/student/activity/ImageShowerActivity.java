/*
 * Loads the image at the server base address plus the imageUrl extra into a full-screen view. A
 * tap calls finish() directly; this is the only activity here not added to AppManager.
 */
package com.bralevo.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.ImageTools;

/**
 * 全屏看图：extra imageUrl 是相对网关的图片路径，点一下关闭
 */
public class ImageShowerActivity extends UIFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_shower);
		ImageView image = (ImageView) findViewById(R.id.image_shower_image);
		String url = getIntent().getStringExtra("imageUrl");
		// The extra is appended as is, so it must start with a slash to form a valid path.
		ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + url, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
