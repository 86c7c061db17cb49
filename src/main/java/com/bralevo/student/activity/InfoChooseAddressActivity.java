/*
 * Lets the user pick a province, a city and a district from three drop-down lists filled from the
 * server, type a detailed address, and save it. The province list loads when the screen opens. The
 * city and district lists load only when their row is tapped, using the ID chosen one level up.
 * Each item click stores that entry's name and ID in shared fields and hides its list. Intent
 * extras can prefill the labels and IDs. The confirm button checks the labels and the typed text,
 * then submit posts the IDs, and a success reply updates the app's address and finishes with
 * RESULT_OK.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.Address;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择地址的界面
 */
public class InfoChooseAddressActivity extends UIFragmentActivity implements
		View.OnClickListener {
	/**
	 * These are the extras of the launching intent and may be null, so every prefill check tests
	 * it first.
	 */
	private Bundle bundle;

	private TextView title_text;
	private Button left_button;
	private Button rightbutton;
	private TextView pro_text;
	private Animation animation_enter;
	private Animation animation_exit;
	private ListView listview_pro;
	private ProAdapter adapter;
	private ListView listview_city;
	private CityAdapter adapter_city;
	private TextView city_text;
	private ListView listview_area;
	private AreaAdapter adapter_area;
	private TextView area_text;

	/**
	 * Each list is replaced wholesale on every successful response and is left as it was when a
	 * request fails.
	 */
	private List<Province> list = null;
	private List<City> listCity = null;
	private List<Area> listArea = null;

	/**
	 * These IDs are what the server receives. They come from list clicks or from the proId, cityId
	 * and areaId extras, and stay null if neither supplies them.
	 */
	private String proId;
	private String cityId;
	private String areaId;
	private EditText add_course_address_edit;
	/**
	 * These names are joined on a successful save to form the app's stored address; they can come
	 * from clicks or extras.
	 */
	private String proStr;
	private String cityStr;
	private String areaStr;
	private LinearLayout address_linear_city;
	private LinearLayout address_linear_qu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_info_chooseaddress);
		initView();
	}

	private void initView() {
		bundle = getIntent().getExtras();

		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("家庭住址");

		rightbutton = (Button) findViewById(R.id.title_right_btn);
		rightbutton.setText("确定");
		rightbutton.setVisibility(View.VISIBLE);

		listview_pro = (ListView) findViewById(R.id.listview_pro);
		listview_city = (ListView) findViewById(R.id.listview_city);
		listview_area = (ListView) findViewById(R.id.listview_area);

		adapter = new ProAdapter(this);
		listview_pro.setAdapter(adapter);

		adapter_city = new CityAdapter(this);
		listview_city.setAdapter(adapter_city);

		adapter_area = new AreaAdapter(this);
		listview_area.setAdapter(adapter_area);

		pro_text = (TextView) findViewById(R.id.pro_text);
		city_text = (TextView) findViewById(R.id.city_text);
		area_text = (TextView) findViewById(R.id.qu_text);
		add_course_address_edit = (EditText) findViewById(R.id.add_course_address_edit);

		findViewById(R.id.address_linear_pro).setOnClickListener(this);
		address_linear_city = (LinearLayout) findViewById(R.id.address_linear_city);
		address_linear_city.setOnClickListener(this);
		address_linear_qu = (LinearLayout) findViewById(R.id.address_linear_qu);
		address_linear_qu.setOnClickListener(this);

		findViewById(R.id.choose_address_linear).setOnClickListener(this);
		left_button.setOnClickListener(this);
		rightbutton.setOnClickListener(this);

		animation_enter = AnimationUtils.loadAnimation(this,
				R.anim.middle_in);
		animation_exit = AnimationUtils.loadAnimation(this,
				R.anim.middle_out);

		// Choosing a province resets the city and district labels to their placeholders, because
		// both depend on the province. When StringUtils.isZhixs accepts the name, the province
		// also fills the city label, cityStr and cityId, so the city step is already satisfied.
		listview_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city_text.setText("选择市");
				area_text.setText("选择区");
				Province pro = (Province) parent.getAdapter().getItem(position);
				pro_text.setText(pro.getName());
				if (StringUtils.isZhixs(pro.getName())) {
					cityStr = pro.getName();
					cityId = pro.getId();
					city_text.setText(pro.getName());
				}
				proStr = pro.getName();
				proId = pro.getId();
				listview_pro.setVisibility(View.GONE);
			}
		});
		// Choosing a city resets only the district label, since the province choice still stands.
		listview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				area_text.setText("选择区");
				City city = (City) parent.getAdapter().getItem(position);
				city_text.setText(city.getName());
				cityStr = city.getName();
				cityId = city.getId();
				listview_city.setVisibility(View.GONE);
			}
		});
		listview_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Area area = (Area) parent.getAdapter().getItem(position);
				area_text.setText(area.getName());
				areaStr = area.getName();
				areaId = area.getId();
				listview_area.setVisibility(View.GONE);
			}
		});
		// The province request is started before the extras are applied. The extras set the labels
		// directly and are not matched against the loaded list.
		getProvince();
		// Each extra is applied only when its key is present and non-empty; otherwise the label
		// keeps its current text and the field stays null.
		if (bundle != null && bundle.containsKey("address")
				&& !StringUtils.isEmpty(bundle.getString("address"))) {
			add_course_address_edit.setText(bundle.getString("address"));
			StringUtils.setSelectionEnd(bundle.getString("address"),
					add_course_address_edit);
		}
		if (bundle != null && bundle.containsKey("province")
				&& !StringUtils.isEmpty(bundle.getString("province"))) {
			pro_text.setText(bundle.getString("province"));
			proStr = bundle.getString("province");
		}
		if (bundle != null && bundle.containsKey("city")
				&& !StringUtils.isEmpty(bundle.getString("city"))) {
			city_text.setText(bundle.getString("city"));
			cityStr = bundle.getString("city");
		}
		if (bundle != null && bundle.containsKey("area")
				&& !StringUtils.isEmpty(bundle.getString("area"))) {
			area_text.setText(bundle.getString("area"));
			areaStr = bundle.getString("area");
		}
		if (bundle != null && bundle.containsKey("proId")
				&& !StringUtils.isEmpty(bundle.getString("proId"))) {
			proId = bundle.getString("proId");
		}
		if (bundle != null && bundle.containsKey("cityId")
				&& !StringUtils.isEmpty(bundle.getString("cityId"))) {
			cityId = bundle.getString("cityId");
		}
		if (bundle != null && bundle.containsKey("areaId")
				&& !StringUtils.isEmpty(bundle.getString("areaId"))) {
			areaId = bundle.getString("areaId");
		}
	}

	/**
	 * The back key returns RESULT_OK with all seven extras set to empty strings. The result code
	 * alone therefore does not tell the caller whether an address was chosen, but the empty extras
	 * do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
			intent.putExtra("province", "");
			intent.putExtra("city", "");
			intent.putExtra("area", "");
			intent.putExtra("address", "");
			intent.putExtra("proId", "");
			intent.putExtra("cityId", "");
			intent.putExtra("areaId", "");
			this.setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		// Extras written into the launching intent here become the result once that intent is
		// passed to setResult.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.left_button:
			intent.putExtra("province", "");
			intent.putExtra("city", "");
			intent.putExtra("area", "");
			intent.putExtra("address", "");
			intent.putExtra("proId", "");
			intent.putExtra("cityId", "");
			intent.putExtra("areaId", "");
			this.setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.address_linear_pro:
			// 点击了省,打开省ListView,关闭市,区ListView
			if (listview_pro.getVisibility() == View.GONE) {
				listview_pro.setVisibility(View.VISIBLE);
				listview_pro.startAnimation(animation_enter);
				listview_city.setVisibility(View.GONE);
				listview_area.setVisibility(View.GONE);
			} else {
				listview_pro.setVisibility(View.GONE);
				listview_pro.startAnimation(animation_exit);
			}
			break;
		case R.id.address_linear_city:
			// The city row opens only when a province label other than the placeholder is shown
			// and the city list is hidden. In every other case, including a tap while the list is
			// already open, it hides the city list. The list itself appears only in getCity's
			// success callback.
			if (!pro_text.getText().equals("选择省")
					&& listview_city.getVisibility() == View.GONE) {
				listview_pro.setVisibility(View.GONE);
				listview_area.setVisibility(View.GONE);

				// 直辖市没有市列表,提示直接选择区
				if (StringUtils.isZhixs(pro_text.getText().toString())) {
					showToast("请选择区");
				} else {
					getCity();
				}
			} else {
				listview_city.setVisibility(View.GONE);
				listview_city.startAnimation(animation_exit);
			}
			break;
		case R.id.address_linear_qu:
			// The district row follows the same gate based on the city label. A city label
			// accepted by StringUtils.isZhixs loads its districts through getZhixsQu instead of
			// getQu.
			if (!city_text.getText().equals("选择市")
					&& listview_area.getVisibility() == View.GONE) {
				listview_pro.setVisibility(View.GONE);
				listview_city.setVisibility(View.GONE);

				if (StringUtils.isZhixs(city_text.getText().toString())) {
					getZhixsQu();
				} else {
					getQu();
				}
			} else {
				listview_area.setVisibility(View.GONE);
				listview_area.startAnimation(animation_exit);
			}
			break;
		// Tapping the surrounding area collapses all three lists.
		case R.id.choose_address_linear:
			listview_pro.setVisibility(View.GONE);
			listview_city.setVisibility(View.GONE);
			listview_area.setVisibility(View.GONE);
			break;
		// Checks run in a fixed order: province, city and district placeholders, then an empty
		// address, then emoji. The first check that fails shows a toast and leaves the case
		// without submitting.
		case R.id.title_right_btn:
			hideSoftInput();

			String province = pro_text.getText().toString().trim();
			String city = city_text.getText().toString().trim();
			String area = area_text.getText().toString().trim();
			String address = add_course_address_edit.getText().toString()
					.trim();

			if (province.equals("选择省")) {
				showToast("请选择省");
				break;
			}
			if (city.equals("选择市")) {
				showToast("请选择市");
				break;
			}
			if (area.equals("选择区")) {
				showToast("请选择区");
				break;
			}
			if (StringUtils.isEmpty(address)) {
				showToast("请输入详细地址");
				break;
			}
			if (StringUtils.containsEmoji(address)) {
				showToast("请输入正确的详细地址");
				break;
			}

			// Submit starts before the extras below are written. Its success callback passes this
			// same launching intent to setResult, so the result carries these extras as long as
			// that callback runs after this case returns.
			submit(proId, cityId, areaId, address);

			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("area", area);
			intent.putExtra("address", address);
			intent.putExtra("proId", proId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("areaId", areaId);
			break;
		default:
			break;
		}
	}

	// 获得省列表
	private void getProvince() {
		// No progress dialog is shown, and the failure callback does nothing, so a failed request
		// leaves the province list empty with no message.
		RequestParams params = new RequestParams();
		HttpUtil.startHttpList(app, "http://v.tutorapp.example/app/public/provinceList", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray array) {
						// Each array element is mapped through its "name" and "id" keys; optString
						// yields an empty string for a missing key.
						list = new ArrayList<Province>();
						for (int i = 0; i < array.length(); i++) {
							Province province = new Province();
							JSONObject json = array.optJSONObject(i);
							province.setName(json.optString("name"));
							province.setId(json.optString("id"));
							list.add(province);
						}
						adapter.setList(list);
					}

					@Override
					public void onFail() {
					}
				});
	}

	// 获得市列表
	private void getCity() {
		// The progress dialog is dismissed on both success and failure, but the city list is only
		// made visible on success.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// This sends the province ID set by a province click or by the proId extra.
		params.put("provinceID", proId);
		HttpUtil.startHttpList(app, "http://v.tutorapp.example/app/public/cityList", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray array) {
						listCity = new ArrayList<City>();
						for (int i = 0; i < array.length(); i++) {
							City city = new City();
							JSONObject json = array.optJSONObject(i);
							city.setName(json.optString("name"));
							city.setId(json.optString("id"));
							listCity.add(city);
						}
						adapter_city.setList(listCity);
						DialogUtil.dismissDialog();
						listview_city.setVisibility(View.VISIBLE);
						listview_city.startAnimation(animation_enter);
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	// 直辖市: 用市列表作为区列表
	private void getZhixsQu() {
		// This uses the same endpoint and provinceID parameter as getCity but fills the district
		// list, so the areaId picked afterwards is an ID taken from the city-list response.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("provinceID", proId);
		HttpUtil.startHttpList(app, "http://v.tutorapp.example/app/public/cityList", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray array) {
						listArea = new ArrayList<Area>();
						for (int i = 0; i < array.length(); i++) {
							Area area = new Area();
							JSONObject json = array.optJSONObject(i);
							area.setName(json.optString("name"));
							area.setId(json.optString("id"));
							listArea.add(area);
						}
						adapter_area.setList(listArea);
						DialogUtil.dismissDialog();
						listview_area.setVisibility(View.VISIBLE);
						listview_area.startAnimation(animation_enter);
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	// 获得区列表
	private void getQu() {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// For a province accepted by StringUtils.isZhixs, cityId equals the province ID, because
		// the province click copied it.
		params.put("cityID", cityId);
		HttpUtil.startHttpList(app, "http://v.tutorapp.example/app/public/areaList", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray array) {
						listArea = new ArrayList<Area>();
						for (int i = 0; i < array.length(); i++) {
							Area area = new Area();
							JSONObject json = array.optJSONObject(i);
							area.setName(json.optString("name"));
							area.setId(json.optString("id"));
							listArea.add(area);
						}
						adapter_area.setList(listArea);
						DialogUtil.dismissDialog();
						listview_area.setVisibility(View.VISIBLE);
						listview_area.startAnimation(animation_enter);
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	// 提交
	private void submit(String proId, String cityId, String areaId,
			final String address) {
		// The server parameters province, city and district carry the IDs, not the names shown in
		// the labels.
		RequestParams params = new RequestParams();
		params.put("province", proId);
		params.put("city", cityId);
		params.put("district", areaId);
		params.put("address", address);

		HttpUtil.startHttp(this, "http://v.tutorapp.example/app/parent/updateAddress", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						// The code is compared as a string. "0" is success, "-999" opens
						// LoginActivity while this screen stays open, and any other code only
						// shows msg.
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							// The names are joined with no separator; for example, names "A", "B",
							// "C" and address "D" are stored as "ABCD".
							app.setAddress(new Address(proStr + cityStr
									+ areaStr + address));
							showToast(msg);
							setResult(RESULT_OK, getIntent());
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									InfoChooseAddressActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							showToast(msg);
						}

					}

					@Override
					public void onFail() {
						// On a network failure the screen stays open with the user's entries
						// intact, so the save can be tried again.
						showToast("修改失败");
					}
				});
	}

	/**
	 * Province, City and Area are plain name-and-ID holders filled from each response's "name" and
	 * "id" keys.
	 */
	class Province {
		String name;
		String id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	class City {
		String name;
		String id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	class Area {
		String name;
		String id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * Uses the view-holder pattern: a row layout is inflated only when no recycled view is given,
	 * and its TextView is cached in the view's tag. The rows are read from myList and the row
	 * layout is inflated with context, both inherited from ListItemAdapter.
	 */
	class ProAdapter extends ListItemAdapter<Province> {

		public ProAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.adapter_province, null);

				holder.province_text = (TextView) convertView
						.findViewById(R.id.province_text);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Province dis = myList.get(position);
			// The name is set only when it is non-empty.
			if (!StringUtils.isEmpty(dis.getName())) {
				holder.province_text.setText(dis.getName());
			}

			return convertView;
		}

		class Holder {
			TextView province_text;
		}
	}

	/**
	 * Follows the same view-holder pattern as ProAdapter, with the adapter_city layout and the
	 * city_text view.
	 */
	class CityAdapter extends ListItemAdapter<City> {

		public CityAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.adapter_city, null);

				holder.city_text = (TextView) convertView
						.findViewById(R.id.city_text);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			City dis = myList.get(position);
			if (!StringUtils.isEmpty(dis.getName())) {
				holder.city_text.setText(dis.getName());
			}

			return convertView;
		}

		class Holder {
			TextView city_text;
		}
	}

	/**
	 * Follows the same view-holder pattern as ProAdapter, with the adapter_area layout and the
	 * area_text view.
	 */
	class AreaAdapter extends ListItemAdapter<Area> {

		public AreaAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.adapter_area, null);

				holder.area_text = (TextView) convertView
						.findViewById(R.id.area_text);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Area dis = myList.get(position);
			if (!StringUtils.isEmpty(dis.getName())) {
				holder.area_text.setText(dis.getName());
			}

			return convertView;
		}

		class Holder {
			TextView area_text;
		}
	}
}
