/*
 * Lists an organization's vouchers. onCreate titles the page with the extra name, sets up the list
 * and its tap handler, then requests the vouchers for the extra id. The reply array is mapped to
 * TuiSongBean rows and handed to TuiSongDJJAdapter. The empty label shows when the reply has no
 * vouchers or the request fails, and a progress dialog covers the request and is dismissed on both
 * outcomes.
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.TuiSongDJJAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.TuiSongBean;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An organization's vouchers (extras name, url, id); a tap opens TSDJJDetailActivity.
 */
public class TuiSongYouHuiJuanActivity extends UIFragmentActivity implements View.OnClickListener {
	private TuiSongDJJAdapter adapter;
	private TextView ts_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_tuisong_youhuijuan);
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.title_textView)).setText(bundle.getString("name"));
		findViewById(R.id.left_button).setOnClickListener(this);
		ts_empty = (TextView) findViewById(R.id.ts_empty);
		ListView listView = (ListView) findViewById(R.id.ts_listview);
		adapter = new TuiSongDJJAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The voucher id is the only value passed to the detail page, under key id.
				TuiSongBean ts = (TuiSongBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(TuiSongYouHuiJuanActivity.this, TSDJJDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("id", ts.getId());
				intent.putExtras(b);
				startActivity(intent);
				// Slides the detail page in from the right while this one stays in place.
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		getData(bundle.getString("id"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_button) {
			AppManager.getAppManager().finishActivity();
		}
	}

	private void getData(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttpList(this, "http://203.0.113.37:8700/shop_gateway/action/organization/coupons", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray array) {
						DialogUtil.dismissDialog();
						List<TuiSongBean> list = new ArrayList<TuiSongBean>();
						for (int i = 0; i < array.length(); i++) {
							// Maps the server fields to the bean: theme_name to name, use_explain
							// to explain, vouchers_image to url, money to price, starttime to
							// createTime and endtime to endTime; optString gives an empty string
							// for a missing field.
							JSONObject json = array.optJSONObject(i);
							TuiSongBean ts = new TuiSongBean();
							ts.setId(json.optString("id"));
							ts.setName(json.optString("theme_name"));
							ts.setExplain(json.optString("use_explain"));
							ts.setUrl(json.optString("vouchers_image"));
							ts.setPrice(json.optString("money"));
							ts.setState(json.optString("state"));
							ts.setCreateTime(json.optString("starttime"));
							ts.setEndTime(json.optString("endtime"));
							list.add(ts);
						}
						adapter.setList(list);
						// The label is hidden again once a later load returns rows.
						ts_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						// On failure the adapter keeps whatever list it had; only the label
						// changes.
						ts_empty.setVisibility(View.VISIBLE);
					}
				});
	}
}
