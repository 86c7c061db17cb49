/*
 * Runs a course-search screen: the intent extras, a subject grid, a grade list with a fragment
 * below it, and sort, area, price and time panels all write into static filter fields, and getData
 * turns those fields into one paged HTTP request whose results fill an XListView. The filter
 * fields, the panels they drive and the result list are static, so the static getData and select
 * can use them, and values outlive a single instance until the back handlers or onDestroy clear
 * them. onCreate must call initView before initFragment, because the fragment's arguments read
 * strs and the coordinates that initView sets. Each panel is shown by hiding the others first, so
 * at most one is open after any click.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.CityAdapter;
import com.bralevo.student.adapter.CourseAdapter;
import com.bralevo.student.adapter.DiscipAllAdapter2;
import com.bralevo.student.fragment.FragmentChooseCourse;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.AreaBean;
import com.bralevo.student.model.CourseItem;
import com.bralevo.student.model.HotBean;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles every panel click itself through onClick, with one switch on the view id; the grid,
 * grade list, area list and result list use their own item listeners.
 */
public class CourseActivity extends UIFragmentActivity implements View.OnClickListener {

	private TextView title_text;
	private ListView area_listview;
	private List<AreaBean> area_list = null;
	private CityAdapter area_adapter;
	private Button left_button;
	private LinearLayout discip_linear_submit,discip_shaixuan, discip_linear_liwo, discip_linear_renqi,
			discip_linear_pinglun, discip_linear_sequence,discip_zonghe,discip_linear_buxian,discip_linear_1year,discip_linear_3year,discip_linear_5year,discip_linear_8year,discip_linear_15year, discip_paixu,discip_linear_filter,discip_linear_all;
	/**
	 * These layouts are static so the static getData can toggle the result, empty-result and
	 * no-network views; they hold whatever the latest initView assigned.
	 */
	private static LinearLayout course_linear_all, discip_linear_fail, discip_linear_internetfail;
	private ListView listView2;
	private GridView gridView;
	private static XListView discip_listview;
	private DiscipAllAdapter2 adapter2;
	/**
	 * Created only when the intent carries "type" or "content"; getData's success callback writes
	 * into it, so a load must not finish before one of those branches has run.
	 */
	private static CourseAdapter discipAdapter;
	private TextView discip_address,discip_text_shichang,discip_text_obName;
	/**
	 * Set to the current activity in initView and used by getData for the network check, progress
	 * dialog and toast.
	 */
	private static Context context;
	/**
	 * Paging state for getData. Only onLoadMore asks for the next page; every other load starts again
	 * at page 1 and replaces the list.
	 */
	private static boolean isLoadMore = false;
	private static int pageNo = 1;
	private static String beginPrice = "";
	private static String endPrice = "";
	private static int pageSize = 10;
	private static List<HotBean> list = null;
	private static String cityId = "";
	/**
	 * Public and static so code outside this class can read or set the subject, grade section and
	 * keyword that getData sends; the back handlers clear them.
	 */
	public static String objectName = "";
	public static String section = "";
	public static String keyword = "";
	private static String sort = "";
	private static String scope = "";
	private static String scopeName = "";

	private static String time = "";
	private static String latitude;
	private static String longitude;
	private RelativeLayout course_relative_price,discip_relative_fanwei,discip_relative_fenlei,discip_relative_shichang;
	private EditText course_edit_begin, course_edit_end;
	private List<CourseItem> courseList = new ArrayList<CourseItem>();
	static boolean isFirst=true;


	/**
	 * 页签
	 */
	public static int mPosition1;
	public static int mPosition2;
	public static int mPosition3;
	private LinearLayout price_linear_submit;
	/**
	 * Three grade labels shared with the grade adapter; getName and the subject grid overwrite
	 * them with the three school-level prefixes joined to a subject name.
	 */
	private String[] strs={"小学语文","初中语文","高中语文"};
	private ScrollView discip_scrollview_shichang;
	private LinearLayout hori_discip_grade;
	private FragmentChooseCourse fragmentDiscipAll2;
	/**
	 * Fragment管理器,Fragment事务
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Begun when the activity object is built and committed once in initFragment; a transaction
	 * can be committed only once, so later fragment swaps open their own transactions.
	 */
	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	boolean  isFirst2=true;

	/**
	 * Pull-down refresh restarts at page 1; pull-up asks for the next page, and getData appends it
	 * instead of replacing the list.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			isLoadMore = false;
			pageNo = 1;
			getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
		}

		@Override
		public void onLoadMore() {
			isLoadMore = true;
			pageNo++;
			getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_search_course);
		// setData must fill courseList before setGridView, which sizes the grid from its length.
		initView();
		initFragment();
		setData();
		setGridView();




	}



	/**
	 * Looks up every view, wires the listeners and then reads the intent extras, which may start
	 * the first area and course requests.
	 */
	public void initView(){

		context = this;

		discip_linear_fail = (LinearLayout) findViewById(R.id.discip_linear_fail);
		discip_linear_internetfail = (LinearLayout) findViewById(R.id.discip_linear_internetfail);
		discip_linear_pinglun = (LinearLayout) findViewById(R.id.discip_linear_pl);
		this.area_listview = (ListView) this.findViewById(R.id.area_listview);
		this.area_adapter = new CityAdapter(CourseActivity.this);
		this.area_listview.setAdapter(this.area_adapter);
		this.area_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Picking an area closes the list, reopens the filter panel and stores both the
				// shown name and the id; the id becomes the scope sent by getData after the filter
				// is submitted.
				AreaBean areaBean = (AreaBean) parent.getAdapter().getItem(
						position);
				CourseActivity.this.area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scopeName=areaBean.getName();
				scope=areaBean.getId();
				discip_address.setText("："+scopeName);
			}
		});
		hori_discip_grade = (LinearLayout) findViewById(R.id.hori_discip_grade);
		course_relative_price = (RelativeLayout) findViewById(R.id.course_relative_price);
		discip_zonghe = (LinearLayout) findViewById(R.id.discip_zonghe);
		discip_linear_liwo = (LinearLayout) findViewById(R.id.discip_linear_liwo);
		discip_linear_renqi = (LinearLayout) findViewById(R.id.discip_linear_renqi);
		price_linear_submit = (LinearLayout) findViewById(R.id.price_linear_submit);
		price_linear_submit.setOnClickListener(this);
		left_button = (Button) findViewById(R.id.left_button);
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("搜索课程");
		left_button.setOnClickListener(this);
		discip_linear_submit = (LinearLayout) findViewById(R.id.discip_linear_submit);
		discip_address = (TextView) findViewById(R.id.discip_address);
		discip_text_shichang = (TextView) findViewById(R.id.discip_text_shichang);
		discip_text_obName = (TextView) findViewById(R.id.discip_text_obName);

		course_linear_all = (LinearLayout) findViewById(R.id.course_linear_all);
		discip_linear_all = (LinearLayout) findViewById(R.id.discip_linear_all);
		discip_linear_sequence = (LinearLayout) findViewById(R.id.discip_linear_sequence);
		discip_linear_filter = (LinearLayout) findViewById(R.id.discip_linear_filter);
		discip_paixu = (LinearLayout) findViewById(R.id.discip_paixu);
		discip_shaixuan = (LinearLayout) findViewById(R.id.discip_shaixuan);
		discip_linear_buxian = (LinearLayout) findViewById(R.id.discip_linear_buxian);
		discip_linear_1year = (LinearLayout) findViewById(R.id.discip_linear_1year);
		discip_linear_3year = (LinearLayout) findViewById(R.id.discip_linear_3year);
		discip_linear_5year = (LinearLayout) findViewById(R.id.discip_linear_5year);
		discip_linear_8year = (LinearLayout) findViewById(R.id.discip_linear_8year);
		discip_linear_15year = (LinearLayout) findViewById(R.id.discip_linear_15year);
		course_edit_begin = (EditText) findViewById(R.id.course_edit_begin);
		course_edit_end = (EditText) findViewById(R.id.course_edit_end);
		discip_relative_fanwei=(RelativeLayout)findViewById(R.id.discip_relative_fanwei);
		discip_relative_fenlei=(RelativeLayout)findViewById(R.id.discip_relative_fenlei);
		discip_relative_shichang=(RelativeLayout)findViewById(R.id.discip_relative_shichang) ;
		discip_scrollview_shichang = (ScrollView) findViewById(R.id.discip_scrollview_shichang);
		discip_listview = (XListView) findViewById(R.id.discip_listview);
		// Both pull directions are on at first; getData turns pull-up off when a page comes back
		// short.
		discip_listview.setPullLoadEnable(true);
		discip_listview.setPullRefreshEnable(true);
		discip_listview.setXListViewListener(mIXListViewListener);

		listView2=(ListView) findViewById(R.id.hori_listview_grade);
		adapter2=new DiscipAllAdapter2(this, strs);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new ListviewClick());

		discip_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HotBean discip = (HotBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(CourseActivity.this, CourseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", discip.getCourseId());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setSelector(R.drawable.gridview_shape);
		gridView.setOnItemClickListener(new ItemClickListener());
		discip_zonghe.setOnClickListener(this);
		discip_linear_liwo.setOnClickListener(this);
		discip_linear_renqi.setOnClickListener(this);
		discip_linear_pinglun.setOnClickListener(this);
		discip_linear_all.setOnClickListener(this);
		discip_linear_sequence.setOnClickListener(this);
		discip_linear_filter.setOnClickListener(this);
		discip_relative_fanwei.setOnClickListener(this);
		discip_relative_fenlei.setOnClickListener(this);
		discip_relative_shichang.setOnClickListener(this);
		discip_linear_buxian.setOnClickListener(this);
		discip_linear_1year.setOnClickListener(this);
		discip_linear_3year.setOnClickListener(this);
		discip_linear_5year.setOnClickListener(this);
		discip_linear_8year.setOnClickListener(this);
		discip_linear_15year.setOnClickListener(this);
		discip_linear_submit.setOnClickListener(this);

		// Keeps the start price a valid amount: at most two decimals, a lone dot becomes "0.", and
		// a leading zero may only be followed by a dot.
		course_edit_begin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Counts digits after the dot. For "1.234", 5 - 1 - 1 = 3 is more than 2, so
					// the text is cut to the first 4 characters, "1.23", and the cursor is moved
					// to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						course_edit_begin.setText(s);
						course_edit_begin.setSelection(s.length());
					}
				}
				// Typing only "." turns the text into "0." with the cursor after it at position 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					course_edit_begin.setText(s);
					course_edit_begin.setSelection(2);
				}

				// For "05" the second character is not a dot, so the text is cut back to "0";
				// "0.5" passes unchanged.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						course_edit_begin.setText(s.subSequence(0, 1));
						course_edit_begin.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The same amount rules as the start price field, applied to the end price.
		course_edit_end.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						course_edit_end.setText(s);
						course_edit_end.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					course_edit_end.setText(s);
					course_edit_end.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						course_edit_end.setText(s.subSequence(0, 1));
						course_edit_end.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Each of the three keys is checked on its own, so an intent carrying both "type" and
		// "content" starts two loads.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("city")) {
			// The city id is kept for every course request and also loads this city's area list.
			cityId = bundle.getString("city");
			getArea(bundle.getString("city"));
		}
		if (bundle != null && bundle.containsKey("type")) {
			objectName = bundle.getString("type");
			// The "其他" subject has no grade levels, so the grade row is hidden.
			if (bundle.getString("type").equals("其他")){
				hori_discip_grade.setVisibility(View.GONE);
			}
			getName();
			// The adapter is built before getData so the success callback has a list to fill.
			discipAdapter = new CourseAdapter(this);
			discip_listview.setAdapter(discipAdapter);
			latitude = bundle.getString("latitude");
			longitude = bundle.getString("longitude");
			getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
		}

		// A text search stores the keyword; objectName keeps its current value, so a subject
		// already set is sent too.
		if (bundle != null && bundle.containsKey("content")) {
			keyword = bundle.getString("content");
			discipAdapter = new CourseAdapter(this);
			discip_listview.setAdapter(discipAdapter);
			latitude = bundle.getString("latitude");
			longitude = bundle.getString("longitude");
			getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
		}

	}

	/**
	 * Rewrites the three grade labels from the current objectName; the grade adapter only shows
	 * the change once setAdapter rebuilds it or it is notified.
	 */
	public void getName(){
		strs[0] = "小学"+objectName;
		strs[1] = "初中"+objectName;
		strs[2]= "高中"+objectName;
	}
	/**
	 * Must run after initView: the arguments take the grade label at mPosition1 and the
	 * coordinates read from the intent.
	 */
	public void initFragment(){
		Bundle bundle=new Bundle();//该类用于保存信息
		//fragment需要的值
		bundle.putString("MyFragment",strs[mPosition1]);
		bundle.putString("la",latitude);
		bundle.putString("lo",longitude);

		FragmentChooseCourse fragment_discip2=new FragmentChooseCourse();
		fragmentTransaction.add(R.id.hori_fragement_discip_all, fragment_discip2);
		fragment_discip2.setArguments(bundle);//传值
		// The one commit of the field transaction; calling initFragment a second time would commit
		// the same transaction again.
		fragmentTransaction.commit();
	}


	@Override
	public void onClick(View v) {
		final Animation animation_enter1;
		final Animation animation_exit1;
		// Both right-side animations are loaded on every click, whichever case runs.
		final Animation animation_enter2 = AnimationUtils.loadAnimation(CourseActivity.this,
				R.anim.right_in);
		final Animation animation_exit2 = AnimationUtils.loadAnimation(CourseActivity.this,
				R.anim.right_out);
		switch (v.getId()) {

			case R.id.discip_linear_all:
				// Opening the subject panel with no subject chosen defaults to "语文" and builds the
				// grade labels from it.
				if (StringUtils.isEmpty(objectName)) {
					objectName = "语文";
					getName();
				}
				animation_enter1 = AnimationUtils.loadAnimation(CourseActivity.this, R.anim.right_in);
				animation_exit1 = AnimationUtils.loadAnimation(CourseActivity.this, R.anim.right_out);
				discip_paixu.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.GONE);
				area_listview.setVisibility(View.GONE);
				course_relative_price.setVisibility(View.GONE);
				discip_scrollview_shichang.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(objectName)){
					getName();
				}
				// Toggles the subject panel: shown with the enter animation if it was gone,
				// otherwise hidden with the exit animation.
				if (course_linear_all.getVisibility() == View.GONE) {
					discip_shaixuan.setVisibility(View.GONE);
					course_linear_all.setVisibility(View.VISIBLE);
					course_linear_all.startAnimation(animation_enter1);
				} else {
					discip_shaixuan.setVisibility(View.GONE);
					course_linear_all.setVisibility(View.GONE);
					course_linear_all.startAnimation(animation_exit1);
				}
				break;
			case R.id.discip_linear_sequence:
				course_relative_price.setVisibility(View.GONE);
				course_linear_all.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.GONE);
				area_listview.setVisibility(View.GONE);
				discip_scrollview_shichang.setVisibility(View.GONE);
				// The sort panel toggles the same way; the panels around it are closed first so
				// only one is open.
				if (discip_paixu.getVisibility() == View.VISIBLE) {
					discip_paixu.setVisibility(View.GONE);
					discip_paixu.startAnimation(animation_exit2);
				} else {
					discip_paixu.setVisibility(View.VISIBLE);
					discip_paixu.startAnimation(animation_enter2);
				}
				break;
			case R.id.discip_linear_filter:
				animation_enter1 = AnimationUtils.loadAnimation(CourseActivity.this, R.anim.right_in);
				animation_exit1 = AnimationUtils.loadAnimation(CourseActivity.this, R.anim.right_out);
				course_linear_all.setVisibility(View.GONE);
				course_relative_price.setVisibility(View.GONE);
				discip_paixu.setVisibility(View.GONE);
				area_listview.setVisibility(View.GONE);
				discip_scrollview_shichang.setVisibility(View.GONE);
				if (discip_shaixuan.getVisibility() == View.VISIBLE) {
					discip_shaixuan.setVisibility(View.GONE);
					discip_shaixuan.startAnimation(animation_exit1);
				} else {
					discip_shaixuan.setVisibility(View.VISIBLE);
					discip_shaixuan.startAnimation(animation_enter1);
				}
				break;
			case R.id.discip_zonghe:
				// Each sort row checks the network first, and offline it only hides the list and
				// shows a toast, leaving sort unchanged.
				if (!CommonUtils.isNetWorkConnected(CourseActivity.this)) {
					discip_listview.setVisibility(View.GONE);
					discip_linear_fail.setVisibility(View.GONE);
					Toast.makeText(CourseActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				} else {
					discip_paixu.setVisibility(View.GONE);
					discip_paixu.startAnimation(animation_exit2);
					// This row sets sort "-1" and keeps the current scope and time, while the next
					// three rows also clear scope and time.
					sort = "-1";
					getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
				}
				break;
			case R.id.discip_linear_liwo:
				if (!CommonUtils.isNetWorkConnected(CourseActivity.this)) {
					discip_listview.setVisibility(View.GONE);
					discip_linear_fail.setVisibility(View.GONE);
					Toast.makeText(CourseActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				} else {
					discip_paixu.setVisibility(View.GONE);
					discip_paixu.startAnimation(animation_exit2);
					// The sort codes "1", "2" and "3" are sent as given in the "sort" request
					// parameter.
					sort = "1";
					scope = "";
					time = "";
					getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
				}
				break;
			case R.id.discip_linear_renqi:
				if (!CommonUtils.isNetWorkConnected(CourseActivity.this)) {
					discip_listview.setVisibility(View.GONE);
					discip_linear_fail.setVisibility(View.GONE);
					Toast.makeText(CourseActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				} else {
					discip_paixu.setVisibility(View.GONE);
					discip_paixu.startAnimation(animation_exit2);
					sort = "2";
					scope = "";
					time = "";
					getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
				}
				break;
			case R.id.discip_linear_pl:
				if (!CommonUtils.isNetWorkConnected(CourseActivity.this)) {
					discip_listview.setVisibility(View.GONE);
					discip_linear_fail.setVisibility(View.GONE);
					Toast.makeText(CourseActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				} else {
					discip_paixu.setVisibility(View.GONE);
					discip_paixu.startAnimation(animation_exit2);
					sort = "3";
					scope = "";
					time = "";
					getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
				}
				break;
			// Swaps the filter panel for the area list; choosing an area reopens the filter panel.
			case R.id.discip_relative_fanwei:
				discip_shaixuan.setVisibility(View.GONE);
				area_listview.setVisibility(View.VISIBLE);
				break;
			// Hides the result list while the price panel is open; a valid price submit shows it
			// again.
			case R.id.discip_relative_fenlei:
				discip_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.GONE);
				course_relative_price.setVisibility(View.VISIBLE);
				break;
			case R.id.discip_relative_shichang:
				discip_scrollview_shichang.setVisibility(View.VISIBLE);
				discip_shaixuan.setVisibility(View.GONE);
				break;
			case R.id.discip_linear_submit:
				// Submitting the filter clears sort, so a filtered load is sent without a sort
				// code.
				sort = "";
				discip_linear_fail.setVisibility(View.GONE);
				final Animation animation_exit4 = AnimationUtils.loadAnimation(CourseActivity.this, R.anim.right_out);
				String obName = discip_text_obName.getText().toString().trim();
				// A load runs only if an area name, a price label or a time code is set; otherwise
				// the panel just closes.
				if ((!StringUtils.isEmpty(scopeName) || !StringUtils.isEmpty(obName))
						|| !StringUtils.isEmpty(time)) {

					// The "不限" row built in getArea has no id, so choosing it is turned back into
					// an empty scope and no scope parameter is sent.
					if (scopeName.equals("不限")) {
						scope = "";
					}

					discip_listview.setVisibility(View.GONE);
					discip_shaixuan.setVisibility(View.GONE);
					discip_shaixuan.startAnimation(animation_exit4);
					getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
				} else {
					discip_shaixuan.setVisibility(View.GONE);
					discip_shaixuan.startAnimation(animation_exit4);
				}
				break;
			case R.id.price_linear_submit:
				hideSoftInput();
				// Stores the prices in the static fields getData reads; nothing is loaded here, so
				// they take effect on the next filter submit or other load.
				beginPrice = course_edit_begin.getText().toString();
				endPrice = course_edit_end.getText().toString();
				// One bound filled and the other empty is refused with a toast; both empty clears
				// the price label and both filled shows the range.
				if (StringUtils.isEmpty(beginPrice) && !StringUtils.isEmpty(endPrice)) {
					showToast("请填写完整的价格区间");
				} else if (!StringUtils.isEmpty(beginPrice) && StringUtils.isEmpty(endPrice)) {
					showToast("请填写完整的价格区间");
				} else {
					if (!StringUtils.isEmpty(beginPrice) && !StringUtils.isEmpty(endPrice)) {
						discip_text_obName.setText(": " + beginPrice + "元-" + endPrice + "元");
					} else {
						discip_text_obName.setText("");
					}
					discip_listview.setVisibility(View.VISIBLE);
					course_relative_price.setVisibility(View.GONE);
					discip_shaixuan.setVisibility(View.VISIBLE);
					// The inputs are cleared after the prices are copied out, so the price panel
					// opens empty next time.
					course_edit_begin.setText("");
					course_edit_end.setText("");
				}
				break;
			case R.id.discip_linear_buxian:
				discip_scrollview_shichang.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				// Each time row sets a code from "-1" to "5" and its label; the request is sent
				// only when the filter is submitted.
				time = "-1";
				discip_text_shichang.setText("："+"不限");
				break;
			case R.id.discip_linear_1year:
				discip_scrollview_shichang.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				time = "1";
				discip_text_shichang.setText("："+"0-3年\t");
				break;
			case R.id.discip_linear_3year:
				discip_scrollview_shichang.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				time = "2";
				discip_text_shichang.setText("："+"3-5年\t");
				break;
			case R.id.discip_linear_5year:
				discip_scrollview_shichang.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				time = "3";
				discip_text_shichang.setText("："+"5-8年\t");
				break;
			case R.id.discip_linear_8year:
				discip_scrollview_shichang.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				time = "4";
				discip_text_shichang.setText("："+"8-10年");
				break;
			case R.id.discip_linear_15year:
				discip_scrollview_shichang.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				time = "5";
				discip_text_shichang.setText("："+"15年以上");
				break;
			// These rows put a fixed district name into scope, not an id, and set the label but
			// not scopeName, which discip_linear_submit checks before loading.
			case R.id.discip_linear_nanshan:
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scope="南山区";
				discip_address.setText("："+scope);
				break;
			case R.id.discip_linear_futian:
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scope="福田区";
				discip_address.setText("："+scope);
				break;
			case R.id.discip_linear_luohu:
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scope="罗湖区";
				discip_address.setText("："+scope);
				break;
			case R.id.discip_linear_baoan:
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scope="宝安区";
				discip_address.setText("："+scope);
				break;
			case R.id.discip_linear_longgang:
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scope="龙岗区";
				discip_address.setText("："+scope);
				break;
			case R.id.discip_linear_longhua:
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scope="龙华新区";
				discip_address.setText("："+scope);
				break;
			case R.id.left_button:
				// Static filters outlive the activity, so they are cleared before finishing;
				// otherwise the next instance would start with this search's values.
				section = "";
				objectName = "";
				keyword = "";
				sort = "";
				cityId = "";
				scope = "";
				time = "";
				AppManager.getAppManager().finishActivity();
				break;
			default:
				break;
		}

	}

	/**
	 * Builds the fixed grid of eleven subjects, with "全部" first and "其他" last; the names must
	 * match those getData maps to subject ids.
	 */
	private void setData() {
		CourseItem c1 = new CourseItem();
		c1.setObjectName("全部");
		c1.setIv(R.drawable.home_qita);
		courseList.add(c1);
		CourseItem c2 = new CourseItem();
		c2.setObjectName("语文");
		c2.setIv(R.drawable.home_yuwen);
		courseList.add(c2);
		CourseItem c3 = new CourseItem();
		c3.setObjectName("数学");
		c3.setIv(R.drawable.home_shuxue);
		courseList.add(c3);
		CourseItem c4 = new CourseItem();
		c4.setObjectName("英语");
		c4.setIv(R.drawable.home_yingyu);
		courseList.add(c4);
		CourseItem c5 = new CourseItem();
		c5.setObjectName("物理");
		c5.setIv(R.drawable.home_wuli);
		courseList.add(c5);
		CourseItem c6 = new CourseItem();
		c6.setObjectName("化学");
		c6.setIv(R.drawable.home_huaxue);
		courseList.add(c6);
		CourseItem c7 = new CourseItem();
		c7.setObjectName("生物");
		c7.setIv(R.drawable.home_kexue);
		courseList.add(c7);
		CourseItem c8 = new CourseItem();
		c8.setObjectName("历史");
		c8.setIv(R.drawable.home_yishu);
		courseList.add(c8);
		CourseItem c9 = new CourseItem();
		c9.setObjectName("政治");
		c9.setIv(R.drawable.home_shuxue);
		courseList.add(c9);
		CourseItem c10 = new CourseItem();
		c10.setObjectName("地理");
		c10.setIv(R.drawable.home_shuxue);
		courseList.add(c10);
		CourseItem c11 = new CourseItem();
		c11.setObjectName("其他");
		c11.setIv(R.drawable.home_qita);
		courseList.add(c11);

	}
	/**
	 * 设置GirdView参数，绑定数据
	 */
	private void setGridView() {
		// Lays the grid out as one row of fixed-width columns so it scrolls sideways instead of
		// wrapping.
		int size = courseList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each column is budgeted 104 dp. With 11 items at density 2.0, the grid is 11 × 104 × 2 =
		// 2288 px wide and each column 100 × 2 = 200 px.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		// The 5 passed here is in pixels, unlike the dp-based widths above.
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(),
				courseList);
		gridView.setAdapter(adapter);
	}

	/**
	 * 用当前的年级列表重建适配器
	 */
	public void setAdapter() {
		// A new adapter is made from strs so the list shows the labels just written into it.
		adapter2 = new DiscipAllAdapter2(this, strs);
		listView2.setAdapter(adapter2);
	}


	/**
	 * GridView适配器
	 */


	public class GridViewAdapter extends BaseAdapter {
		Context context;
		List<CourseItem> list;

		public GridViewAdapter(Context _context, List<CourseItem> _list) {
			this.list = _list;
			this.context = _context;
		}

		/**
		 * Holds the position passed to setSeclection; getView does not read it.
		 */
		private int clickTemp = -1;

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row costs
			// one inflation.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.horz_list_item, null);
			TextView tvCity = (TextView) convertView
					.findViewById(R.id.list_item_object);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.list_item_object_image);

			CourseItem c = list.get(position);

			tvCity.setText(c.getObjectName());
			iv.setBackgroundResource(c.getIv());

			return convertView;
		}
	}


	/**
	 * 设置点击监听事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * "其他" and "全部" load at once with no grade section; any other subject only refreshes the
		 * grade labels and the fragment, leaving objectName as it was.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			CourseItem lineBean = (CourseItem) parent.getAdapter()
					.getItem(position);
			if (lineBean.getObjectName().equals("其他")){
				objectName = "其他";
				section = "";
				course_linear_all.setVisibility(View.GONE);
				getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
			}else if (lineBean.getObjectName().equals("全部")){
				objectName = "全部";
				section = "";
				course_linear_all.setVisibility(View.GONE);
				getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
			}else {
				// The grade row may have been hidden for "其他", so it is shown again before the
				// labels are rebuilt.
				CourseActivity.this.hori_discip_grade.setVisibility(View.VISIBLE);
				strs[0] = "小学"+lineBean.getObjectName();
				strs[1] = "初中"+lineBean.getObjectName();
				strs[2]= "高中"+lineBean.getObjectName();
				setAdapter();
				mPosition3=position;
				adapter2.notifyDataSetChanged();
				// Each of the three passes commits a replace into the same container with the
				// first grade label, so the container ends up holding the fragment from the last
				// pass.
				for(int i=0;i<strs.length;i++){
					fragmentDiscipAll2=new FragmentChooseCourse();
					FragmentTransaction fragmentTransaction= CourseActivity.this.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.hori_fragement_discip_all, fragmentDiscipAll2);
					Bundle bundle = new Bundle();//该类用于保存信息
					bundle.putString("MyFragment", strs[0]);
					fragmentDiscipAll2.setArguments(bundle);//传值
					fragmentTransaction.commit();
				}
			}
				}

	}
	/**
	 * 按条件加载课程列表
	 */
	private static void getData(String obName, String returnLatitude, String returnLongitude, String secName,
						 String keyword, String sortName, String scopeName, String timeName) {
		// Reads the load-more flag and clears it at once, so only the call started by onLoadMore
		// appends; any other caller is reset to page 1.
		final boolean more = isLoadMore;
		isLoadMore = false;
		if (!more) {
			pageNo = 1;
		}
		// Offline, the no-network view is shown and the method returns before the progress dialog
		// opens, so there is nothing to dismiss.
		if (!CommonUtils.isNetWorkConnected(context)) {
			discip_listview.setVisibility(View.GONE);
			discip_linear_fail.setVisibility(View.GONE);
			discip_linear_internetfail.setVisibility(View.VISIBLE);
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		DialogUtil.showProgressDialog(context);
		RequestParams requestParams = new RequestParams();
		// The city is always sent, even when empty; the keyword, prices, section, sort, scope and
		// time are only added when they are non-empty.
		requestParams.put("city", cityId);
		if (!StringUtils.isEmpty(keyword)) {
			requestParams.put("keyword", keyword);
		}
		if (!StringUtils.isEmpty(beginPrice)) {
			requestParams.put("downprice", beginPrice);
		}
		if (!StringUtils.isEmpty(endPrice)) {
			requestParams.put("upprice", endPrice);
		}
		// Maps the subject name to a fixed id. "全部" sends an empty id, "其他" sends "-1", and a name
		// not in the list sends no subject id; the text "null" is treated as empty.
		if (!StringUtils.isEmpty(obName) && !obName.equals("null")) {
			if (obName.equals("全部")) {
				requestParams.put("subjectID", "");
			}
			if (obName.equals("语文")) {
				requestParams.put("subjectID", "1");
			}
			if (obName.equals("数学")) {
				requestParams.put("subjectID", "2");
			}
			if (obName.equals("英语")) {
				requestParams.put("subjectID", "3");
			}
			if (obName.equals("物理")) {
				requestParams.put("subjectID", "4");
			}
			if (obName.equals("化学")) {
				requestParams.put("subjectID", "5");
			}
			if (obName.equals("生物")) {
				requestParams.put("subjectID", "6");
			}
			if (obName.equals("历史")) {
				requestParams.put("subjectID", "7");
			}
			if (obName.equals("政治")) {
				requestParams.put("subjectID", "8");
			}
			if (obName.equals("地理")) {
				requestParams.put("subjectID", "9");
			}
			if (obName.equals("其他")) {
				requestParams.put("subjectID", "-1");
			}
		}

		if (!StringUtils.isEmpty(secName) && !secName.equals("null")) {
			requestParams.put("section", secName);
		}
		if (!StringUtils.isEmpty(sortName)) {
			requestParams.put("sort", sortName);
		}
		if (!StringUtils.isEmpty(scopeName)) {
			requestParams.put("scope", scopeName);
		}
		if (!StringUtils.isEmpty(timeName)) {
			requestParams.put("time", timeName);
		}
		// Longitude goes out as "x" and latitude as "y", and either may be null if the intent did
		// not carry them.
		requestParams.put("x", returnLongitude);
		requestParams.put("y", returnLatitude);
		// The page number comes from the static pageNo after the reset above, and pageSize is
		// always 10.
		requestParams.put("pageNo", pageNo);
		requestParams.put("pageSize", pageSize);
		HttpUtil.startHttpList(context, "http://203.0.113.10:8700/shop_gateway/action/course/BySubject", requestParams, new HttpUtil.HttpListCallBack() {
			@Override
			public void onOk(JSONArray array) {
				// The threshold is the literal 10, the same as pageSize. A page of 7 turns pull-up
				// off, since no further page is expected; a full page of 10 keeps it on.
				if (array.length() < 10) {
					discip_listview.setPullLoadEnable(false);
				} else {
					discip_listview.setPullLoadEnable(true);
				}
				// An empty first page hides the list and shows discip_linear_fail; an empty next
				// page keeps the list.
				if (array.length() != 0) {
					// Each page is parsed into a fresh list; optString gives an empty string for
					// any missing field instead of failing.
					list = new ArrayList<HotBean>();
					for (int i = 0; i < array.length(); i++) {
						HotBean b=new HotBean();
						JSONObject j = array.optJSONObject(i);
						b.setCourseId(j.optString("id"));
						b.setCourseUrl(j.optString("cover_url"));
						b.setCourse_name(j.optString("name"));
						b.setCourse_section(j.optString("section"));
						b.setCourse_subject(j.optString("subjectName"));
						b.setCourse_endTime(j.optString("end_time"));
						b.setCourse_startTime(j.optString("start_time"));
						b.setCourse_price(j.optString("price"));
						list.add(b);
					}

					discip_listview.setVisibility(View.VISIBLE);
					discip_linear_fail.setVisibility(View.GONE);
					discip_linear_internetfail.setVisibility(View.GONE);
					// more decides whether the page is appended (load more) or replaces the
					// adapter's list (refresh, first load or a new filter).
					if (more) {
						discipAdapter.addList(list);
					} else {
						discipAdapter.setList(list);
					}
					stopListRefresh();
				} else if (!more) {
					discip_listview.setVisibility(View.GONE);
					discip_linear_fail.setVisibility(View.VISIBLE);
					discip_linear_internetfail.setVisibility(View.GONE);
				}
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				// A failed next page is asked for again by the next load more.
				if (more) {
					// Undoes onLoadMore's increment. A failed page 3 sets pageNo back to 2, so the
					// next pull-up asks for page 3 again.
					pageNo--;
				}
				stopListRefresh();
				DialogUtil.dismissDialog();
			}

			// Ends whichever animation started this load: load more stops the footer, and any
			// other load stops the header and stamps its time.
			void stopListRefresh() {
				if (more) {
					discip_listview.stopLoadMore();
				} else {
					discip_listview.stopRefresh();
					discip_listview.setRefreshTime("刚刚");
				}
			}
		});
	}

	/**
	 * 收起科目面板并重新加载列表
	 */
	public static void select() {
		// Being static, it works on the views and filters left by the latest initView; it closes
		// the subject panel and reloads with the current filters.
		course_linear_all.setVisibility(View.GONE);
		getData(objectName, latitude, longitude, section, keyword, sort, scope, time);
	}

	/**
	 * 地区
	 */
	private void getArea(String city) {
		RequestParams params = new RequestParams();
		// An empty city falls back to the fixed id "440300".
		if (StringUtils.isEmpty(city)) {
			params.put("cityID", "440300");
		} else {
			params.put("cityID", city);
		}
		HttpUtil.startHttpList(app, "http://203.0.113.10:8700/shop_gateway/action/public/areaList", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray array) {
						// The list always starts with the "不限" row, which has a name but no id, so
						// its position 0 means no area limit.
						area_list = new ArrayList<AreaBean>();
						AreaBean areaBean=new AreaBean();
						areaBean.setName("不限");
						area_list.add(areaBean);
						for (int i = 0; i < array.length(); i++) {
							AreaBean bean = new AreaBean();
							JSONObject json = array.optJSONObject(i);
							bean.setName(json.optString("area"));
							bean.setId(json.optString("areaid"));
							area_list.add(bean);
						}
						// Replaces the adapter's list on each success; onFail leaves the previous
						// list in place.
						CourseActivity.this.area_adapter.setList(area_list);
					}

					@Override
					public void onFail() {

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the same static filters as the title-bar back button and consumes
		// the event, so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			section = "";
			objectName = "";
			keyword = "";
			sort = "";
			cityId = "";
			scope = "";
			time = "";
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Prices are cleared here instead of in the back handlers, so they are reset however the
		// activity ends.
		beginPrice = "";
		endPrice = "";
	}
	/**
	  * 负责处理ListView点击事件
	 */
	class  ListviewClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The clicked position is stored before the adapter is notified, so the redraw happens
			// with the new position already in place.
			mPosition3=position;
			adapter2.notifyDataSetChanged();
			for(int i=0;i<strs.length;i++){
				fragmentDiscipAll2=new FragmentChooseCourse();
				FragmentTransaction fragmentTransaction=CourseActivity.this.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.hori_fragement_discip_all, fragmentDiscipAll2);
				Bundle bundle = new Bundle();//该类用于保存信息
				// Unlike the subject grid, this passes the clicked grade's own label, so the
				// fragment shows that grade.
				bundle.putString("MyFragment", strs[position]);
				fragmentDiscipAll2.setArguments(bundle);//传值
				fragmentTransaction.commit();
			}
			discip_paixu.setVisibility(View.GONE);
		}
	}

}
