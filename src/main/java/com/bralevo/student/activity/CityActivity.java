/*
 * Builds one row list for the picker. Each hot city becomes an AreaBean with key 热门. Each entry of
 * the full list gets a key, either given after a colon or made from the pinyin of its name, and
 * the full list is sorted by key and appended after the hot ones. A parallel list of keys, one per
 * row in the same order, goes to LetterBusinessAdapter, which wraps CityAdapter and is given each
 * row's letter view. A tap returns the chosen name and finishes.
 */
package com.bralevo.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.HanziToPinyin;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.CityAdapter;
import com.bralevo.student.adapter.LetterBusinessAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.AreaBean;
import com.bralevo.student.ui.UIFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pick a city from the list shipped in the app (arrays city_hot and city_all): "热门" first, then
 * A–Z by pinyin. Returns "city" (full name, e.g. 广州市) and "name" (without 市, e.g. 广州).
 */
public class CityActivity extends UIFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_city);
		((TextView) findViewById(R.id.title_textView)).setText("选择城市");
		findViewById(R.id.left_button).setOnClickListener(this);

		final List<AreaBean> list = new ArrayList<AreaBean>();
		for (String name : getResources().getStringArray(R.array.city_hot)) {
			list.add(city(name, "热门"));
		}
		List<AreaBean> all = new ArrayList<AreaBean>();
		for (String item : getResources().getStringArray(R.array.city_all)) {
			// "name:key" gives the key of a name whose first reading is not the one meant (重庆, 长沙)
			String[] parts = item.split(":");
			all.add(city(parts[0], parts.length > 1 ? parts[1] : pinyin(parts[0])));
		}
		// Only the full list is sorted, so the hot cities stay first in resource order;
		// Collections.sort is stable, so equal keys keep their array order.
		Collections.sort(all, new Comparator<AreaBean>() {

			@Override
			public int compare(AreaBean a, AreaBean b) {
				return a.getSortKey().compareTo(b.getSortKey());
			}
		});
		list.addAll(all);
		// keys.get(i) is the sort key of row i, matching list order.
		final ArrayList<String> keys = new ArrayList<String>();
		for (AreaBean bean : list) {
			keys.add(bean.getSortKey());
		}

		CityAdapter cityAdapter = new CityAdapter(this);
		cityAdapter.setList(list);
		ListView listView = (ListView) findViewById(R.id.city_listview);
		listView.setAdapter(new LetterBusinessAdapter(cityAdapter) {

			@Override
			public ArrayList<String> getSortKeys() {
				return keys;
			}

			@Override
			public TextView getTitleTextView(View view) {
				return (TextView) view.findViewById(R.id.city_item_letter);
			}

			@Override
			public View getTitleView(View view) {
				return view.findViewById(R.id.city_item_letter);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read through the wrapping adapter, whose items are the AreaBeans of list.
				String city = ((AreaBean) parent.getAdapter().getItem(position)).getName();
				Intent intent = new Intent();
				intent.putExtra("city", city);
				// Drops the last character of the name, so the five-character 乌鲁木齐市 becomes 乌鲁木齐.
				intent.putExtra("name", city.substring(0, city.length() - 1));
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	private AreaBean city(String name, String sortKey) {
		AreaBean bean = new AreaBean();
		bean.setName(name);
		bean.setSortKey(sortKey);
		return bean;
	}

	private String pinyin(String name) {
		// Joins the target of every token HanziToPinyin returns, with no separator.
		StringBuilder key = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(name)) {
			key.append(token.target);
		}
		return key.toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_button) {
			AppManager.getAppManager().finishActivity();
		}
	}
}
