/*
 * Shows the activity_ratingbar layout and adds no behaviour beyond what UIFragmentActivity
 * provides.
 */
package com.bralevo.student.activity;

import android.os.Bundle;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.ui.UIFragmentActivity;

public class RatingbarActivity extends UIFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ratingbar);
	}

}
