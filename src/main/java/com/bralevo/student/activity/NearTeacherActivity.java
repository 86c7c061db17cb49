/*
 * Shows teachers near the user as a pull-to-refresh list and, on request, as map markers, with
 * sort, filter and subject-picker panels above them. The filter state lives in static fields:
 * subject, section, keyword, sort, scope, time and page. Each click handler changes some of those
 * fields and then calls the static getData, which builds the request, fetches one page and either
 * fills or appends to the shared list adapter. A location client feeds the current position into
 * the map, and map mode draws one marker per teacher from the last fetched list. Leaving the
 * screen by the back key or the left button clears the static filters.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.CityAdapter;
import com.bralevo.student.adapter.DiscipAllAdapter2;
import com.bralevo.student.adapter.DiscipTeacherAdapter;
import com.bralevo.student.fragment.FragmentNearTeacherChooseCourse;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.AreaBean;
import com.bralevo.student.model.CourseItem;
import com.bralevo.student.model.NearTeacher;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.BitmapLinUtils;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts both the list and map views of the same teacher results; the listeners wired in initView
 * all end up calling getData with the current static filter fields.
 */
public class NearTeacherActivity extends UIFragmentActivity implements View.OnClickListener {
	private LinearLayout hori_discip_grade, discip_zonghe,discip_linear_liwo, discip_linear_renqi,discip_linear_pinglun;
	private MapView mMapView;
	LocationClient mLocClient;
	private Button left_button,btn_map,discip_location;
	/**
	 * Static so the static select() can hide the course panel without an activity instance.
	 */
	private static LinearLayout course_linear_all;
	private LinearLayout discip_linear_all,discip_linear_sequence, discip_paixu,discip_linear_filter, discip_shaixuan,discip_linear_submit,discip_linear_buxian,
			discip_linear_1year,discip_linear_3year,discip_linear_5year,discip_linear_8year,discip_linear_15year;
	private TextView title_text, discip_address,discip_text_shichang;
	/**
	 * Read by the filter submit case to decide whether a subject was chosen; being public static,
	 * it is reachable without an instance of this activity.
	 */
	public static TextView discip_text_obName;
	private static LinearLayout discip_linear_fail;
	private static LinearLayout discip_linear_internetfail;
	/**
	 * True only when the screen was opened with a "content" extra; getData then sends keyword and
	 * omits isnear, otherwise it sends isnear=1.
	 */
	private static boolean IS_KEYWORD = false;

	/** 过滤条件 */
	private RelativeLayout discip_relative_fanwei, discip_relative_fenlei,discip_relative_shichang;
	private CityAdapter area_adapter;
	private ListView area_listview;

	private ScrollView discip_scrollview_shichang;
	// 适配器对象
	private DiscipAllAdapter2 adapter2;
	private static DiscipTeacherAdapter discipAdapter;

	/**
	 * Display name of the area picked from the area list; the value "不限" makes the submit case
	 * clear scope before fetching.
	 */
	private static String scopeName = "";
	/**
	 * Set from the "city" extra; when it is empty or the literal text "null", getData falls back
	 * to its built-in default city code.
	 */
	private static String cityId = "";
	/**
	 * mPosition3 records the grid or grade row last clicked; mPosition1 indexes strs in
	 * initFragment and, never being assigned here, stays 0 there.
	 */
	public static int mPosition1, mPosition2, mPosition3;

	private static XListView discip_listview;

	/**
	 * Written by each location callback and read by the locate button; both stay 0 until the first
	 * fix arrives.
	 */
	private static double currentLatitude = 0;
	private static double currentLongitude = 0;
	/**
	 * Paging state: onLoadMore sets isLoadMore and bumps pageNo, and getData reads then clears the
	 * flag, resetting pageNo to 1 for any non-load-more call.
	 */
	private static boolean isLoadMore = false;
	private static int pageNo = 1;
	/**
	 * Also the page length getData compares against: a page of fewer than 10 rows disables
	 * pull-to-load-more.
	 */
	private static int pageSize = 10;

	/**
	 * Holds the adapter's full list after each successful fetch, so map mode draws every loaded
	 * page; null before the first non-empty result and after onDestroy.
	 */
	private static List<NearTeacher> list = null;
	private static String citys = "";
	/**
	 * Set in initView and used by the static getData for the network check, progress dialog and
	 * toasts.
	 */
	private static Context context;
	public static String objectName = "";
	public static String section = "";
	public static String keyword = "";
	/**
	 * Coordinates received as strings in the intent extras; getData sends longitude as x and
	 * latitude as y.
	 */
	private static String latitude, longitude;

	/** 年级 */
	private ListView listView2;
	/**
	 * Sort codes set by the sort panel: "-1" for 综合, "1" for 离我, "2" for 人气, "3" for 评论; empty
	 * sends no sort.
	 */
	private static String sort = "";// 排序
	private static String scope = "";// 范围
	/**
	 * Duration codes "-1" to "5" set by the 时长 rows; empty sends no time parameter.
	 */
	private static String time = "";// 时长
	static boolean isFirst = true;

	private GridView gridView;

	/**
	 * Drives XListView paging: a pull-down restarts at page 1 and replaces the list, a pull-up
	 * requests the next page and appends to it.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			isLoadMore = false;
			pageNo = 1;
			 getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
		}

		@Override
		public void onLoadMore() {
			isLoadMore = true;
			// Incremented before the request; onFail in getData decrements it again so a failed
			// page is retried on the next pull.
			pageNo++;
			 getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView inflates the layout containing the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		// Registered so that AppManager.finishActivity in the back handlers can close this screen.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_near_teacher);
		// 第一步：初始化视图
		initView();
		// 第二步：
		initFragment();
		// 设置总的数据
		setData();
		setGridView();
	}
	
	
	
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BaiduMap mBaiduMap;
	private Marker myMarker = null;

	/**
	 * 初始化视图
	 */
	public void initView() {
		// 地图模式
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.class_discip_map);
		
		// 获取地图控件引用
		mBaiduMap = mMapView.getMap();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Each call removes the MapView child now at index 1, and the later children shift down,
		// so three calls remove three successive children.
		mMapView.removeViewAt(1);
		mMapView.removeViewAt(1);
		mMapView.removeViewAt(1);
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_location);
		// Configures the location layer with a custom icon, although the layer itself was just
		// disabled; the user's position is drawn instead as myMarker by the location listener.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		//标注点击监听
		mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
		// Location updates go to myListener, which stores the fix, redraws the position marker and
		// centers the map once.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The scan span is in milliseconds, so after the first fix another one is requested only
		// every 1000000 ms, about 16.7 minutes.
		option.setScanSpan(1000000);
		option.setNeedDeviceDirect(false);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Must be assigned before the intent branches below, because they call getData, which uses
		// this static context.
		context = this;
		
		discip_linear_fail = (LinearLayout) findViewById(R.id.discip_linear_fail);
		discip_linear_internetfail = (LinearLayout) findViewById(R.id.discip_linear_internetfail);
		
		discip_linear_pinglun = (LinearLayout) findViewById(R.id.discip_linear_pl);
		
		area_listview = (ListView) findViewById(R.id.area_listview);
		area_adapter = new CityAdapter(this);
		area_listview.setAdapter(area_adapter);
		// Picking an area stores its name for display and its id as scope, then returns from the
		// area list to the filter panel.
		area_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				AreaBean area = (AreaBean) parent.getAdapter().getItem(position);
				area_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.VISIBLE);
				scopeName = area.getName();
				scope = area.getId();
				discip_address.setText("：" + scopeName);
			}
		});
		//地图模式Button
		btn_map = (Button)findViewById(R.id.discip_tomap);
		//一键定位Button
		discip_location = (Button)findViewById(R.id.discip_location);
		btn_map.setOnClickListener(this);
		discip_location.setOnClickListener(this);
		hori_discip_grade = (LinearLayout) findViewById(R.id.hori_discip_grade);
		discip_zonghe = (LinearLayout) findViewById(R.id.discip_zonghe);
		discip_linear_liwo = (LinearLayout) findViewById(R.id.discip_linear_liwo);
		discip_linear_renqi = (LinearLayout) findViewById(R.id.discip_linear_renqi);
		left_button = (Button) findViewById(R.id.left_button);
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button.setOnClickListener(this);
		discip_linear_submit = (LinearLayout) findViewById(R.id.discip_linear_submit);
		discip_address = (TextView) findViewById(R.id.discip_address);
		discip_text_shichang = (TextView) findViewById(R.id.discip_text_shichang);
		discip_text_obName = (TextView)findViewById(R.id.discip_text_obName);
		
		course_linear_all = (LinearLayout) findViewById(R.id.course_linear_all);
		discip_linear_all = (LinearLayout) findViewById(R.id.discip_linear_all);
		discip_linear_sequence = (LinearLayout) findViewById(R.id.discip_linear_sequence);
		discip_linear_filter = (LinearLayout) findViewById(R.id.discip_linear_filter);
		discip_paixu = (LinearLayout) findViewById(R.id.discip_paixu);
		discip_shaixuan = (LinearLayout) findViewById(R.id.discip_shaixuan);
		//时长(时间)
		discip_linear_buxian = (LinearLayout) findViewById(R.id.discip_linear_buxian);
		discip_linear_1year = (LinearLayout) findViewById(R.id.discip_linear_1year);
		discip_linear_3year = (LinearLayout) findViewById(R.id.discip_linear_3year);
		discip_linear_5year = (LinearLayout) findViewById(R.id.discip_linear_5year);
		discip_linear_8year = (LinearLayout) findViewById(R.id.discip_linear_8year);
		discip_linear_15year = (LinearLayout) findViewById(R.id.discip_linear_15year);

		/** 过滤条件 */
		discip_relative_fanwei = (RelativeLayout) findViewById(R.id.discip_relative_fanwei);
		discip_relative_fenlei = (RelativeLayout) findViewById(R.id.discip_relative_fenlei);
		discip_relative_shichang = (RelativeLayout) findViewById(R.id.discip_relative_shichang);
		discip_scrollview_shichang = (ScrollView) findViewById(R.id.discip_scrollview_shichang);
		/**
		 * 教师列表初始化 
		 * 添加下拉刷新加载更多的监听
		 */
		discip_listview = (XListView) findViewById(R.id.discip_listview);
		// Both directions start enabled; getData's onOk later turns load-more off or back on
		// depending on how many rows a page returned.
		discip_listview.setPullLoadEnable(true);
		discip_listview.setPullRefreshEnable(true);
		discip_listview.setXListViewListener(mIXListViewListener);

		listView2 = (ListView) findViewById(R.id.hori_listview_grade);
		// Built over strs, whose three labels are rewritten when a subject is picked; setAdapter
		// rebuilds the adapter after such a change.
		adapter2 = new DiscipAllAdapter2(this, strs);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new ListviewClick());
		// Opens the detail screen for the tapped teacher, passing only its id.
		discip_listview.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NearTeacher discip = (NearTeacher) parent.getAdapter().getItem(position);
						Intent intent = new Intent(NearTeacherActivity.this,
								DiscipTeacherDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", discip.getId());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
					}
				});

		// 下拉选项列表
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The subject grid is sized and filled later by setGridView, once setData has built
		// courseList.
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setSelector(R.drawable.gridview_shape); 
		gridView.setOnItemClickListener(new ItemClickListener());
		// 点击事件
		discip_zonghe.setOnClickListener(this);
		discip_linear_liwo.setOnClickListener(this);
		discip_linear_renqi.setOnClickListener(this);
		discip_linear_pinglun.setOnClickListener(this);
		discip_linear_all.setOnClickListener(this);
		discip_linear_sequence.setOnClickListener(this);
		discip_linear_filter.setOnClickListener(this);
		//过滤条件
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

		// Three optional extras: "city" loads the area list, "teacher" starts a nearby search and
		// "content" starts a keyword search. If both search extras are present, both branches run
		// and the keyword search is the last request sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("city")) {
			cityId = bundle.getString("city");
			getArea(bundle.getString("city"));
		}
		// 如果是搜索 教师
		if (bundle != null && bundle.containsKey("teacher")) {
			IS_KEYWORD = false;
			latitude=bundle.getString("latitude");
			longitude=bundle.getString("longitude");
			title_text.setText(bundle.getString("teacher"));
			btn_map.setVisibility(View.VISIBLE);
			// discipAdapter is created only in the two search branches, and getData's success path
			// writes into it.
			discipAdapter = new DiscipTeacherAdapter(this);
			discip_listview.setAdapter(discipAdapter);
			getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
		}
		// 如果是关键字搜索
		if (bundle != null && bundle.containsKey("content")) {
			// Switches getData into keyword mode, which sends keyword and omits the isnear flag.
			IS_KEYWORD = true;
			title_text.setText("搜索教师");
			keyword = bundle.getString("content");
			discipAdapter = new DiscipTeacherAdapter(this);
			discip_listview.setAdapter(discipAdapter);
			latitude=bundle.getString("latitude");
			longitude=bundle.getString("longitude");
			getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
		}
	}

	
	/**
	 * Rebuilds the three grade labels from objectName; for example, objectName "数学" yields "小学数学",
	 * "初中数学" and "高中数学".
	 */
	public void getName() {
		strs[0] = "小学" + objectName;
		strs[1] = "初中" + objectName;
		strs[2] = "高中" + objectName;
	}

	/**
	 * Default grade labels, always three entries, indexed by grade-list positions and by
	 * mPosition1.
	 */
	private String[] strs = { "小学语文", "初中语文", "高中语文"};
	/**
	 * These field initializers run at construction, so the transaction is begun before onCreate
	 * and committed once in initFragment.
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();
	FragmentTransaction fragmentTransaction = fragmentManager
			.beginTransaction();
	boolean isFirst2 = true;
	private FragmentNearTeacherChooseCourse fragmentDiscipAll2;

	/**
	 * Adds the course-choice fragment, passing the first grade label and the intent coordinates as
	 * arguments.
	 */
	public void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("MyFragment", strs[mPosition1]);
		bundle.putString("la", latitude);
		bundle.putString("lo", longitude);
		FragmentNearTeacherChooseCourse fragment_discip2 = new FragmentNearTeacherChooseCourse();
		fragmentTransaction.add(R.id.hori_fragement_discip_all, fragment_discip2);
		fragment_discip2.setArguments(bundle);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		// These shared animations are used by the sort-panel cases; other cases load their own
		// copies.
		Animation animation_enter2= AnimationUtils.loadAnimation(
				NearTeacherActivity.this, R.anim.right_in);
		Animation animation_exit2 = AnimationUtils.loadAnimation(
				NearTeacherActivity.this, R.anim.right_out);
		
		switch (v.getId()) {
		// 分类
		case R.id.discip_linear_all: 
			// Without a chosen subject the panel defaults to "语文", so the grade labels are never
			// built from an empty name.
			if (StringUtils.isEmpty(objectName)) {
				objectName = "语文";
				getName();
			}
			Animation animation_enter1= AnimationUtils.loadAnimation(
					NearTeacherActivity.this, R.anim.right_in);
			Animation animation_exit1 = AnimationUtils.loadAnimation(
					NearTeacherActivity.this, R.anim.right_out);
			// Opening one panel hides the other three, so only one dropdown shows at a time.
			discip_paixu.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.GONE);
			area_listview.setVisibility(View.GONE);
			discip_scrollview_shichang.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(objectName)) {
				getName();
			}
			// Toggles the course panel, animating in on show and out on hide.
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
		// 排序
		case R.id.discip_linear_sequence:
			course_linear_all.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.GONE);
			area_listview.setVisibility(View.GONE);
			discip_scrollview_shichang.setVisibility(View.GONE);
			if (discip_paixu.getVisibility() == View.VISIBLE) {
				discip_paixu.setVisibility(View.GONE);
				discip_paixu.startAnimation(animation_exit2);
			} else {
				discip_paixu.setVisibility(View.VISIBLE);
				discip_paixu.startAnimation(animation_enter2);
			}
			break;
		// 筛选
		case R.id.discip_linear_filter:
			Animation animation_enter3= AnimationUtils.loadAnimation(
					NearTeacherActivity.this, R.anim.right_in);
			Animation animation_exit3 = AnimationUtils.loadAnimation(
					NearTeacherActivity.this, R.anim.right_out);
			course_linear_all.setVisibility(View.GONE);
			discip_paixu.setVisibility(View.GONE);
			area_listview.setVisibility(View.GONE);
			discip_scrollview_shichang.setVisibility(View.GONE);
			if (discip_shaixuan.getVisibility() == View.VISIBLE) {
				discip_shaixuan.setVisibility(View.GONE);
				discip_shaixuan.startAnimation(animation_exit3);
			} else {
				discip_shaixuan.setVisibility(View.VISIBLE);
				discip_shaixuan.startAnimation(animation_enter3);
			}
			break;
		// 综合
		case R.id.discip_zonghe:
			// Offline: hides the list and the no-data view and shows a toast; no request is made
			// and sort is left unchanged.
			if (!CommonUtils.isNetWorkConnected(NearTeacherActivity.this)) {
				discip_listview.setVisibility(View.GONE);
				discip_linear_fail.setVisibility(View.GONE);
				Toast.makeText(NearTeacherActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				// Records that a sort was chosen; getMarker reads this flag when drawing markers.
				isOnclick=true;
				discip_paixu.setVisibility(View.GONE);
				discip_paixu.startAnimation(animation_exit2);
				// Comprehensive sort keeps the current area and duration filters; the three other
				// sorts below clear scope and time before fetching.
				sort = "-1";
				getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
			}
			break;
		// 离我
		case R.id.discip_linear_liwo:
			if (!CommonUtils.isNetWorkConnected(NearTeacherActivity.this)) {
				discip_listview.setVisibility(View.GONE);
				discip_linear_fail.setVisibility(View.GONE);
				Toast.makeText(NearTeacherActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				isOnclick=true;
				discip_paixu.setVisibility(View.GONE);
				discip_paixu.startAnimation(animation_exit2);
				sort = "1";
				scope="";
				time="";
				getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
			}
			break;
		// 人气
		case R.id.discip_linear_renqi:
			if (!CommonUtils.isNetWorkConnected(NearTeacherActivity.this)) {
				discip_listview.setVisibility(View.GONE);
				discip_linear_fail.setVisibility(View.GONE);
				Toast.makeText(NearTeacherActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				isOnclick=true;
				discip_paixu.setVisibility(View.GONE);
				discip_paixu.startAnimation(animation_exit2);
				sort = "2";
				scope="";
				time="";
				getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
			}
			break;
		// 评论
		case R.id.discip_linear_pl:
			if (!CommonUtils.isNetWorkConnected(NearTeacherActivity.this)) {
				discip_listview.setVisibility(View.GONE);
				discip_linear_fail.setVisibility(View.GONE);
				Toast.makeText(NearTeacherActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				isOnclick=true;
				discip_paixu.setVisibility(View.GONE);
				discip_paixu.startAnimation(animation_exit2);
				sort="3";
				scope="";
				time="";
				getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
			}
			break; 
			
		/** 筛选点击事件 */
		// 全部区域
		case R.id.discip_relative_fanwei:
			// Swaps the filter panel for the area list; picking an area returns to the filter
			// panel.
			discip_shaixuan.setVisibility(View.GONE);
			area_listview.setVisibility(View.VISIBLE);
			break;
		// 全部分类
		case R.id.discip_relative_fenlei:
			discip_shaixuan.setVisibility(View.GONE);
			course_linear_all.setVisibility(View.VISIBLE);
			break;
		case R.id.discip_relative_shichang:
			discip_scrollview_shichang.setVisibility(View.VISIBLE);
			discip_shaixuan.setVisibility(View.GONE);
			break;		
		// Submitting clears sort, so filters are applied without a sort order. With no area,
		// subject or duration chosen, the panel just closes; otherwise the list is hidden until
		// getData's result shows it again.
		case R.id.discip_linear_submit: // 筛选中的 确定
			sort="";
			discip_linear_fail.setVisibility(View.GONE);
			Animation animation_exit4 = AnimationUtils.loadAnimation(
					NearTeacherActivity.this, R.anim.right_out);
			// The subject text is read from the label; other classes can set it through the public
			// static field.
			String obName = discip_text_obName.getText().toString().trim();
			if (StringUtils.isEmpty(scopeName)
					&& StringUtils.isEmpty(obName)  && StringUtils.isEmpty(time)) {
				discip_shaixuan.setVisibility(View.GONE);
				discip_shaixuan.startAnimation(animation_exit4);
			} else {
				// "不限" is the first area-list entry and has no id, so scope is cleared to send no
				// area at all.
				if (scopeName.equals("不限")) {
					scope = "";
				}
				discip_listview.setVisibility(View.GONE);
				discip_shaixuan.setVisibility(View.GONE);
				discip_shaixuan.startAnimation(animation_exit4);
				getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
			}
			break;
		/** 时长(时间) 点击事件 */
		case R.id.discip_linear_buxian:
			// Each duration row closes the duration list, reopens the filter panel and stores its
			// code; for example, the 3-5年 row stores "2".
			discip_scrollview_shichang.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			time="-1";
			discip_text_shichang.setText("：不限");
			break;
		case R.id.discip_linear_1year:
			discip_scrollview_shichang.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			time="1";
			discip_text_shichang.setText("：0-3年\t");
			break;
		case R.id.discip_linear_3year:
			discip_scrollview_shichang.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			time="2";
			discip_text_shichang.setText("：3-5年\t");
			break;
		case R.id.discip_linear_5year:
			discip_scrollview_shichang.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			time="3";
			discip_text_shichang.setText("：5-8年\t");
			break;
		case R.id.discip_linear_8year:
			discip_scrollview_shichang.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			time="4";
			discip_text_shichang.setText("：8-10年");
			break;
		case R.id.discip_linear_15year:
			discip_scrollview_shichang.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			time="5";
			discip_text_shichang.setText("：15年以上");
			break;	
			
		/** 范围点击事件 */
		// 全部城市
		case R.id.discip_linear_buxian2:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "不限";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_linear_nanshan:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "南山区";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_linear_futian:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "福田区";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_linear_luohu:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "罗湖区";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_linear_baoan:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "宝安区";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_linear_longgang:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "龙岗区";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_linear_longhua:
			area_listview.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.VISIBLE);
			scope = "龙华新区";
			discip_address.setText("：" + scope);
			break;
		case R.id.discip_location:
			// Centers on the last location fix at zoom 16; before any fix arrives this is 0,0.
			mapCenterPoint(currentLatitude,currentLongitude);
			break;
		case R.id.discip_tomap:
			// Toggles between list and map. Entering map mode redraws the markers from the current
			// list, while returning to the list leaves the markers in place.
			if (discip_listview.getVisibility() == View.VISIBLE) {
				discip_listview.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				discip_location.setVisibility(View.VISIBLE);
				getMarker();
			} else {
				discip_listview.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
				discip_location.setVisibility(View.GONE);
			}
			break;
		// 返回
		case R.id.left_button:
			// The filters are static and outlive this activity, so they are cleared here to make
			// the next visit start unfiltered.
			section = "";
			objectName = "";
			keyword="";
			sort="";
			scope="";
			time="";
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置总的数据
	 */
	private List<CourseItem> courseList = new ArrayList<CourseItem>();

	/**
	 * Builds the eleven grid entries in display order; "全部" first and "其他" last are the two names
	 * the grid click handler fetches for directly.
	 */
	private void setData() {
		CourseItem course = new CourseItem();
		course.setObjectName("全部");
		course.setIv(R.drawable.home_qita);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("语文");
		course.setIv(R.drawable.home_yuwen);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("数学");
		course.setIv(R.drawable.home_shuxue);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("英语");
		course.setIv(R.drawable.home_yingyu);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("物理");
		course.setIv(R.drawable.home_wuli);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("化学");
		course.setIv(R.drawable.home_huaxue);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("生物");
		course.setIv(R.drawable.home_kexue);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("历史");
		course.setIv(R.drawable.home_yishu);
		courseList.add(course);
		course = new CourseItem();
		course.setObjectName("政治");
		course.setIv(R.drawable.home_shuxue);
		courseList.add(course); 
		course = new CourseItem();
		course.setObjectName("地理");
		course.setIv(R.drawable.home_shuxue);
		courseList.add(course); 
		course = new CourseItem();
		course.setObjectName("其他");
		course.setIv(R.drawable.home_qita);
		courseList.add(course);
	}

	/**
	 * 设置GRIDVIEW的属性
	 */
	private void setGridView() {
		// Sizes the grid as one horizontal row; for example, 11 items at density 2.0 give a width
		// of 11 × 104 × 2 = 2288 px and columns 200 px wide.
		int size = courseList.size(); 
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density); 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); 
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps every subject in a single row.
		gridView.setNumColumns(size); 
		GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(),courseList);
		gridView.setAdapter(adapter);
	}

	
	/**
	 * Replaces the grade adapter so the list shows the current strs labels.
	 */
	public void setAdapter() {
		adapter2 = new DiscipAllAdapter2(this, strs);
		listView2.setAdapter(adapter2);
	}
	/**
	 * Static so select() and other static paths can refetch. It reads and clears isLoadMore first,
	 * so each call is a load-more only if the flag was set just before it.
	 */
	private static void getData(final String subjectName, final String latitude,final String longitude, String section,String keyword,String sort,String scope,String time) {
		final boolean more = isLoadMore;
		isLoadMore = false;
		if (!more) {
			pageNo = 1;
		}
		// Offline: the no-network view replaces the list and no request is sent; pageNo stays as
		// it was.
		if (!CommonUtils.isNetWorkConnected(context)) {
			discip_listview.setVisibility(View.GONE);
			discip_linear_fail.setVisibility(View.GONE);
			discip_linear_internetfail.setVisibility(View.VISIBLE);
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(context);
			RequestParams params = new RequestParams();
			// Exactly one city value is sent: the intent's cityId when usable, otherwise the
			// default code.
			if (StringUtils.isEmpty(cityId)||cityId.equals("null")) {
				params.put("city", "440300");
			}
			if (!StringUtils.isEmpty(cityId)&&!cityId.equals("null")) {
				params.put("city", cityId);
			}
			if (IS_KEYWORD) {
				params.put("keyword", keyword);
			}
			if (!StringUtils.isEmpty(sort)) {
				params.put("sort", sort);
			}
			if (!StringUtils.isEmpty(scope)) {
				params.put("scope", scope);
			}
			if (!StringUtils.isEmpty(time)) {
				params.put("time", time);
			}
			if (!IS_KEYWORD) {
				params.put("isnear", "1");
			}

			// Only the eleven grid names set subjectID; "全部" sends it empty, and any other
			// non-empty name sends no subject at all.
			if (!StringUtils.isEmpty(subjectName)&&!subjectName.equals("null")) {
				if (subjectName.equals("全部")) {
					params.put("subjectID", "");
				}
				if (subjectName.equals("语文")) {
					params.put("subjectID", "语文");
				}
				if (subjectName.equals("数学")) {
					params.put("subjectID", "数学");
				}
				if (subjectName.equals("英语")) {
					params.put("subjectID", "英语");
				}
				if (subjectName.equals("物理")) {
					params.put("subjectID", "物理");
				}
				if (subjectName.equals("化学")) {
					params.put("subjectID", "化学");
				}
				if (subjectName.equals("生物")) {
					params.put("subjectID", "生物");
				}
				if (subjectName.equals("历史")) {
					params.put("subjectID", "历史");
				}
				if (subjectName.equals("政治")) {
					params.put("subjectID", "政治");
				}
				if (subjectName.equals("地理")) {
					params.put("subjectID", "地理");
				}
				if (subjectName.equals("其他")) {
					params.put("subjectID", "其他");
				}
			}

			if (!StringUtils.isEmpty(section)&&!section.equals("null")) {
				params.put("section", section);
			}
			// Longitude goes out as x and latitude as y, matching how teacher rows return x and y.
			params.put("x", longitude);
			params.put("y", latitude);
			params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);
			HttpUtil.startHttpList(context, "http://203.0.113.1:8700/shop_gateway/action/teacher/BySubject",params,
					new HttpUtil.HttpListCallBack() {
						@Override
						public void onOk(JSONArray array) {
							// A page shorter than pageSize means no more rows; for example, 7 rows
							// disable pull-up, while 10 rows keep it enabled.
							if (array.length()<10) {
								discip_listview.setPullLoadEnable(false);
							}else{
								discip_listview.setPullLoadEnable(true);
							}
							// A non-empty page is parsed into a fresh list; an empty page is
							// handled below only when it is a first page.
							if (array.length() != 0) {
								list  = new ArrayList<NearTeacher>();
								JSONObject json;
								for (int i = 0; i < array.length(); i++) {
									NearTeacher hotBean = new NearTeacher();
									json = array.optJSONObject(i);
									// The "teacher" field is itself JSON text and is parsed
									// separately; the counts and distance sit on the outer row
									// object.
									String teacher = json.optString("teacher");
									try {
	 									// If this parse fails, the bean keeps only the outer-row
	 									// fields but is still added to the list.
	 									JSONObject j = new JSONObject(teacher); 
										hotBean.setUrl(j.optString("avatar"));
										hotBean.setName(j.optString("name"));
										hotBean.setId(j.optString("id"));
										hotBean.setSubject(j.optString("subject"));
										hotBean.setYear(j.optString("teachingYear"));
										hotBean.setX(j.optString("x"));
										hotBean.setY(j.optString("y"));
										hotBean.setAddress(j.optString("teachingAddress"));
										hotBean.setCharacter(j.optString("teachingCharacter"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									hotBean.setCommentCount(json.optString("commentCount"));
									hotBean.setTestifyCount(json.optString("testifyCount"));
									hotBean.setDistance(json.optString("distance"));
									list.add(hotBean);		
								}
	 							discip_listview.setVisibility(View.VISIBLE);
								discip_linear_fail.setVisibility(View.GONE);
								discip_linear_internetfail.setVisibility(View.GONE);
								// Load-more appends to the adapter; a refresh or filter change
								// replaces its contents.
								if (more) {
									discipAdapter.addList(list);
								} else {
									discipAdapter.setList(list);
								}
								// Points the static list at the adapter's combined list, so map
								// mode reflects every page loaded so far.
								list = discipAdapter.getList();
								stopListRefresh();
							} else if (!more) {
								discip_listview.setVisibility(View.GONE);
								discip_linear_fail.setVisibility(View.VISIBLE);
								discip_linear_internetfail.setVisibility(View.GONE);
								discipAdapter.setList(new ArrayList<NearTeacher>());
								list = discipAdapter.getList();
								stopListRefresh();
							}
							DialogUtil.dismissDialog();
						}
						@Override
						public void onFail() {
							// Undoes the page increment from onLoadMore, so the next pull asks for
							// the same page again.
							if (more) {
								pageNo--;
							}
							stopListRefresh();
							DialogUtil.dismissDialog();
						}

						// Ends whichever pull gesture started this request, stamping "刚刚" as the
						// refresh time after a pull-down.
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
	}
	/**
	 * Static entry point that closes the course panel and refetches with the current static
	 * filters.
	 */
	public static void select() {
		course_linear_all.setVisibility(View.GONE);// 关闭课程选项菜单
		getData(objectName,latitude,longitude, section,keyword,sort,scope,time);
	}
	private List<AreaBean> area_list = null;
	/**
	 * Loads the areas of the given city, or of the default code when it is empty, into the area
	 * list, always led by a "不限" entry that has no id.
	 */
	private void getArea(String city) {
		RequestParams params = new RequestParams();
		if (StringUtils.isEmpty(city)) {
			params.put("cityID", "440300");
		} else {
			params.put("cityID", city);
		}
		HttpUtil.startHttp(this, "http://203.0.113.1:8700/shop_gateway/action/public/areaList", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Only code "0" counts as success; any other code shows the server's msg
						// as a toast.
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONArray array = new JSONArray(data);
								area_list = new ArrayList<AreaBean>();
								AreaBean area = new AreaBean();
								area.setName("不限");
								area_list.add(area);
								for (int i = 0; i < array.length(); i++) {
									area = new AreaBean();
									JSONObject json = array.optJSONObject(i);
									area.setName(json.optString("area"));
									area.setId(json.optString("areaid"));
									area_list.add(area);
								}
 								area_adapter.setList(area_list);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {

					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the back key's press, clearing the static filters just as the left button
		// does and consuming the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			section = "";
			objectName = "";
			keyword="";
			sort="";
			scope="";
			time="";
			AppManager.getAppManager().finishActivity();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 中心点 */
	private void mapCenterPoint(double la, double lo) {
		// Also resets currentZoom to 16, which getMarkerScale uses to give markers a scale of (16
		// − 12) / 5 = 0.8.
		LatLng latlng = new LatLng(la, lo);
		MapStatus mapStatus = null;
		currentZoom = 16;
		mapStatus = new MapStatus.Builder().target(latlng)
				.zoom(currentZoom).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(mapStatus));
	}
	
	/**非标注图片*/
	private void MapAddOverlay(double la, double lo,int resId) {
		/** 移除原来的的标注 */
		if (myMarker != null) {
			// Only one position marker exists at a time; myMarker is also how the click listener
			// tells it apart from teacher markers.
			myMarker.remove();
		}
		LatLng point = new LatLng(la, lo);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		myMarker = (Marker) (mBaiduMap.addOverlay(option));
	}
	
	private float currentZoom = 16;
	
	/**地图标注点击事件 */
	private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		// Holds the teacher id from the last clicked marker; the info window button reads it when
		// tapped.
		private String id;
		@Override
		public boolean onMarkerClick(Marker marker) {
			// The user's own marker shows how many teachers the adapter currently holds, with a
			// button that does nothing.
			if(marker==myMarker){
				//显示自己
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.marker_bg);
				button.setText("5公里内，共有"+discipAdapter.getCount()+"个教师");
				button.setTextColor(getResources().getColor(R.color.white));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
				LatLng ll = marker.getPosition();
				// The info window is anchored at the marker with a vertical offset of -100 pixels.
				mInfoWindow = new InfoWindow(button, ll, -100);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}else{
				// Teacher markers carry name, distance and id in the extras bundle set by
				// MapAddOverlayView; the button opens that teacher's detail screen.
				Bundle bundle = marker.getExtraInfo();
				String name = bundle.getString("name");
				String distance = bundle.getString("distance");
				id = bundle.getString("id");
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.marker_bg);
				button.setText(name+"("+distance+"km)");
				button.setTextColor(getResources().getColor(R.color.white));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(NearTeacherActivity.this,
								DiscipTeacherDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", id);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
					}
				});
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(button, ll, -100);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
			// Returns false, so the marker click is reported as not consumed.
			return false;
		}
	};
	private InfoWindow mInfoWindow;
	private boolean isOnclick=false;
	/** 显示标注点并添加点击事件 */
	private int selectMarker = -1;
	private LinkedList<Marker> markerList = null;
	/**
	 * Does nothing until a fetch has filled list. Otherwise it clears the previous markers and
	 * adds one per teacher; with selectMarker at -1, no index counts as selected.
	 */
	public void getMarker() {
	if(list != null){
	removeAllMarker();
	markerList  = new LinkedList<Marker>();
	int size = list.size();
		for (int i = 0; i < size; i++) {
			if (isOnclick) {
				NearTeacher nbs = list.get(i);
				if(!StringUtils.isEmpty(nbs.getY())&&!StringUtils.isEmpty(nbs.getX())){
					// The coordinates are parsed from strings, so text that is not numeric makes
					// parseDouble throw NumberFormatException.
					Double weidu = Double.parseDouble(nbs.getY());
					Double jingdu = Double.parseDouble(nbs.getX());
					String address = nbs.getAddress();
					String id = nbs.getId();
					String distance = nbs.getDistance();
					String name = nbs.getName();
					String url = nbs.getUrl();
					MapAddOverlayView(weidu, jingdu,address,id,distance,selectMarker==i,name,url);
				}else{
					String address = nbs.getAddress();
					String id = nbs.getId();	
					String distance = nbs.getDistance();
					String name = nbs.getName();
					String url = nbs.getUrl();
					// Teachers with an empty x or y are still drawn, placed at 0,0.
					MapAddOverlayView(0, 0,address,id,distance,selectMarker==i,name,url);
				}
			}else{
				NearTeacher nbs = list.get(i);
				if(!StringUtils.isEmpty(nbs.getY())&&!StringUtils.isEmpty(nbs.getX())){
					Double weidu = Double.parseDouble(nbs.getY());
					Double jingdu = Double.parseDouble(nbs.getX());
					String address = nbs.getAddress();
					String id = nbs.getId();	
					String distance = nbs.getDistance();
					String name = nbs.getName();
					String url = nbs.getUrl();
					MapAddOverlayView(weidu, jingdu,address,id,distance,selectMarker==i,name,url);
				}else{
					String address = nbs.getAddress();
					String id = nbs.getId();	
					String name = nbs.getName();
					String distance = nbs.getDistance();
					String url = nbs.getUrl();
					MapAddOverlayView(0, 0,address,id,distance,selectMarker==i,name,url);
				}
			}
	    }
	   }
    }
	
	private Marker markers = null;
	/** 根据经纬度添加标注view 点击事件 */
	private void MapAddOverlayView(double la, double lo ,String address,String id,String distance,boolean canClicks,String name,String url) {
		// Renders the marker layout to a bitmap, shrinks it by the zoom-based scale, and stores
		// the fields the click listener reads in the marker's extras bundle.
		float scale = getMarkerScale();
		View v = View.inflate(NearTeacherActivity.this, R.layout.view_baidu_map_user_tag, null);
		ImageView im = (ImageView)v.findViewById(R.id.map_image_marker);
		im.setVisibility(View.VISIBLE);
		im.setBackgroundResource(R.drawable.map_image_marker);
		LatLng point = new LatLng(la, lo);
		Bitmap markerBitmap = BitmapLinUtils.convertViewToBitmap(v);
		Bitmap scaledBitmap = BitmapLinUtils.smallBitmap(markerBitmap, scale);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
		Bundle bundle = new Bundle();
		bundle.putString("address", address);
		bundle.putString("name", name);
		bundle.putString("distance", distance);
		bundle.putString("id", id);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);//设置data
		markers = (Marker) (mBaiduMap.addOverlay(option));
		// Tracked in markerList so removeAllMarker can take every teacher marker off the map
		// before the next redraw.
		markerList.add(markers);
	}

	/** 根据地图中放大和缩小的级别比例设置标注点的大小 */
	private float getMarkerScale() {
		// Maps zoom to marker scale: below 13 the scale is 0.2, from 13 up to 17 it is (zoom − 12)
		// / 5 (13 → 0.2, 15 → 0.6), and from 17 up it is 1.0.
		float scale = 0;
		if (currentZoom < 13) {
			scale = 0.2f;
		} else if (currentZoom >= 13 && currentZoom < 17) {
			scale = (currentZoom - 12) / 5;
		} else {
			scale = 1.0f;
		}
		return scale;
	}
	
	// 清除所有Marker
	private void removeAllMarker() {
		// Removes each teacher marker and drops the list; getMarker creates a new one before
		// adding markers again.
		if (markerList != null && markerList.size() > 0) {
			for (Marker m : markerList) {
				if (m != null) {
					m.remove();
				}
			}
			markerList = null;
		}
	}

	/** 地图中移动中心点位置的标注点 */
	public class MyLocationListenner implements BDLocationListener {//BDLocationListener，定位监听器
		/**
		 * Each fix updates the stored position and redraws the position marker; the map is
		 * centered only on the first fix.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			double la = location.getLatitude();
			double lo = location.getLongitude();
			currentLatitude = la;
			currentLongitude = lo;
			/** 显示当前位置 */
			MapAddOverlay(la,lo,R.drawable.icon_location4);
			// Cleared after the first centering, so later fixes move the marker without moving the
			// view.
			if (NearTeacherActivity.this.isFirstLoc) {
				/** 第一次显示 */
				mapCenterPoint(currentLatitude,currentLongitude);
				NearTeacherActivity.this.isFirstLoc = false;
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/** 第一次显示 */
	boolean isFirstLoc = true;
	/** 定位请求回调接口 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		// The static list outlives the activity, so it is cleared here along with the destroyed
		// map.
		mMapView = null;
		list = null;
		super.onDestroy();
	}
	
	/**
	 * 横向课程
	 *
	 */
	public class GridViewAdapter extends BaseAdapter {
		/**
		 * Backs the subject grid with courseList, inflating a fresh item view showing each entry's
		 * name and icon.
		 */
		List<CourseItem> list;
		Context context;
		/** 当前被点击项id */
		private int clickTemp = -1;

		public GridViewAdapter(Context _context, List<CourseItem> _list) {
			super();
			this.list = _list;
			this.context = _context;
		}

		/** 选中某项 */
		public void setSeclection(int position) {
			// Stores the selected position; getView does not read it.
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new view on every call rather than reusing convertView.
			View view = LayoutInflater.from(context).inflate(R.layout.horz_list_item, null);
			TextView tvCity = (TextView) view.findViewById(R.id.list_item_object);
			ImageView iv = (ImageView) view.findViewById(R.id.list_item_object_image);
			CourseItem city = list.get(position);
			tvCity.setText(city.getObjectName());
			iv.setBackgroundResource(city.getIv());
			return view;
		}
	}

	/**
	 * 点击GridItem时触发的事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// "其他" and "全部" fetch at once with the section cleared. Any other subject opens the
			// grade list with labels rebuilt for that subject and swaps in a course fragment for
			// its 小学 label, without changing objectName here.
			CourseItem lineBean = (CourseItem) parent.getAdapter().getItem(position);
			if (lineBean.getObjectName().equals("其他")) {
				objectName = "其他";
				section = "";
				course_linear_all.setVisibility(View.GONE);// 关闭课程选项菜单
				getData(objectName, latitude,longitude, section,keyword,sort,scope,time);
			} else if (lineBean.getObjectName().equals("全部")) {
				objectName = "全部";
				section = "";
				course_linear_all.setVisibility(View.GONE);// 关闭课程选项菜单
				getData(objectName, latitude, longitude, section,keyword,sort,scope,time);
			} else {
				hori_discip_grade.setVisibility(View.VISIBLE);
				strs[0] = "小学" + lineBean.getObjectName();
				strs[1] = "初中" + lineBean.getObjectName();
				strs[2] = "高中" + lineBean.getObjectName();
				setAdapter();
				mPosition3 = position;
				adapter2.notifyDataSetChanged();
				for (int i = 0; i < strs.length; i++) {
					// Each pass replaces the fragment in the same container with the same label,
					// so the last commit decides what is shown.
					fragmentDiscipAll2 = new FragmentNearTeacherChooseCourse();
					FragmentManager fragmentManager2 = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
					fragmentTransaction2.replace(R.id.hori_fragement_discip_all,fragmentDiscipAll2);
					Bundle bundle = new Bundle();
					bundle.putString("MyFragment", strs[0]);
					fragmentDiscipAll2.setArguments(bundle);
					fragmentTransaction2.commit();
				}
			}
		}
	}

	/**
	 * ListView点击事件
	 */
	class ListviewClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// Records the chosen grade row, swaps in a course fragment for that row's label, and
			// hides the sort panel.
			mPosition3 = position;
			adapter2.notifyDataSetChanged();
			for (int i = 0; i < strs.length; i++) {
				fragmentDiscipAll2 = new FragmentNearTeacherChooseCourse();
				FragmentManager fragmentManager2 = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
				fragmentTransaction2.replace(R.id.hori_fragement_discip_all,fragmentDiscipAll2);
				Bundle bundle = new Bundle();
				bundle.putString("MyFragment", strs[position]);
				fragmentDiscipAll2.setArguments(bundle);
				fragmentTransaction2.commit();
			}
			discip_paixu.setVisibility(View.GONE);
		}
	}

}
