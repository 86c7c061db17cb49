/*
 * Shows the student home screen: a city label, subject shortcuts, search entries and three short
 * hot lists of organizations, teachers and courses. A Baidu LocationClient started in initView
 * feeds MyLocationListenner, which stores the coordinates, looks up the located city through
 * getCityId and calls showCityAndLoadHotLists. The hot lists load only once both a city id and a
 * location fix exist. showCityAndLoadHotLists returns early while cityId is null, and getCityId's
 * reply runs it again when a latitude is already known. Clicks on the subject icons, the nearby
 * links and the search entries open other activities with the current cityId and coordinates as
 * extras. Choosing a city comes back through onActivityResult.
 */
package com.bralevo.student.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.CityActivity;
import com.bralevo.student.activity.CourseActivity;
import com.bralevo.student.activity.CourseDetailActivity;
import com.bralevo.student.activity.DiscipClassDetailActivity;
import com.bralevo.student.activity.DiscipTeacherDetailActivity;
import com.bralevo.student.activity.MoreCourseActivity;
import com.bralevo.student.activity.NearClassActivity;
import com.bralevo.student.activity.NearTeacherActivity;
import com.bralevo.student.activity.SaoYiSaoActivity;
import com.bralevo.student.activity.SearchActivity;
import com.bralevo.student.activity.SearchTeacherActivity;
import com.bralevo.student.adapter.HotClassAdapter;
import com.bralevo.student.adapter.HotCourseAdapter;
import com.bralevo.student.adapter.HotTeacherAdapter;
import com.bralevo.student.model.HotBean;
import com.bralevo.student.ui.Utility;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields latitude, longitude, cityId and cityName are shared by the location callback, the
 * HTTP callbacks and the click handler. latitude and longitude stay null until the first fix, so
 * extras built before then carry null.
 */
public class FragmentHome extends Fragment implements View.OnClickListener{


	private HotClassAdapter classRoomAdapter;                    //热门教室适配器
	private ListView classroomListview;                       //热门教室的listview

	private HotTeacherAdapter teacherAdapter;                   //热门教师的适配器
	private ListView teacherListview;                        //热门教师的listview

	private HotCourseAdapter courseAdapter;                 //热门课程
	private ListView courseListView;                        //热门课程

	private List<String> hotcourseList;                     //热门课程的list

	private ImageView home_image_yuwen;                    //首页科目的按钮
	private ImageView home_image_shuxue;
	private ImageView home_image_yingyu;
	private ImageView home_image_wuli;
	private ImageView home_image_huaxue;
	private ImageView home_image_kexue;
	private ImageView home_image_yishu;
	private ImageView home_image_qita;

	private LinearLayout home_linear_class;                //底部的附近机构和附近教师
	private LinearLayout home_linear_teacher;

	private LinearLayout title_linear_saoyisao;            

	private RelativeLayout home_relative_search_class;    //点击机构搜索的按钮
	private RelativeLayout home_relative_search_teacher;  //点击教师搜索的按钮 

	private LinearLayout home_linear1;                   //热门机构是否显示
	private LinearLayout home_linear2;                   //热门教师是否显示
	private LinearLayout home_linear3;                   //热门课程是否显示

	private ScrollView home_scroll;                     //首页可以滚动
	private LocationClient mLocClient;                  //定位
	private String latitude;                            //纬度
	private String longitude;                            //经度
	private String city = null;                        //城市
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;                          //是否是第一次定位

	private Button left_button;                       //地点
	private Button title_bar_right_text;              //首页右边，编辑后可点击
	private Button left_text;                     	  //地点，编辑后显示

	private EditText title_edit2;               //首页编辑
	private LinearLayout title_linear_edit;     //首页title中的编辑
	private LinearLayout title_linear_edit2;     //首页title中的编辑
	private LinearLayout title_linear_home_search;     //首页title中的搜索

	private LinearLayout home_linear_search;      //搜索的列表

	/**
	 * Guards the default-city lookup in initView, so it runs once for each fragment instance even
	 * if the view is inflated again.
	 */
	private boolean isFrist = true;          //是否为第一次初始化界面

	/**
	 * Null until a city lookup reply is accepted, and reset to null when a location fix reports a
	 * city other than cityName.
	 */
	private String cityId;                   //城市的id
	/**
	 * Holds the full city name most recently sent to getCityId, last character included. Replies
	 * for any other name are ignored.
	 */
	private String cityName;                 //最后请求id的城市

	/**
	 * Written by all three hot-list callbacks. Each one first replaces it with a fresh list and
	 * then hands that list to its own adapter, so the adapters never share a list.
	 */
	private List<HotBean > list = null;                //请求的数据保存的列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, container, false);
		initView(view);

		return view;
	}

	/**
	 * Starts location updates, sets a default city and requests its id, then binds every clickable
	 * view to this fragment's onClick and wires each hot list to its detail screen.
	 */
	public void initView(View view){

		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll asks for Baidu's latitude/longitude system, so the coordinates later sent as x
		// and y are in that system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Address data is requested so that BDLocation.getCity in the listener can return a city
		// name.
		option.setIsNeedAddress(true);
		// The scan span is in milliseconds, so 1000000 asks for a fix about every 16.7 minutes.
		// Each fix calls showCityAndLoadHotLists, which reloads all three hot lists once the city
		// id is known.
		option.setScanSpan(1000000);
		option.setNeedDeviceDirect(false);
		mLocClient.setLocOption(option);
		// Location requests begin here; onDestroy stops this client.
		mLocClient.start();



		title_linear_edit2 = (LinearLayout)view.findViewById(R.id.title_linear_edit2);
		title_edit2 = (EditText)view.findViewById(R.id.title_edit2);

		title_linear_saoyisao =(LinearLayout)view.findViewById(R.id.title_linear_saoyisao);
		title_linear_saoyisao.setVisibility(View.VISIBLE);
		title_linear_saoyisao.setOnClickListener(this);

		home_relative_search_class = (RelativeLayout)view.findViewById(R.id.home_relative_search_class);
		home_relative_search_teacher = (RelativeLayout)view.findViewById(R.id.home_relative_search_teacher);
		home_relative_search_class.setOnClickListener(this);
		home_relative_search_teacher.setOnClickListener(this);     //搜索机构和教师的按钮


		title_bar_right_text = (Button)view.findViewById(R.id.title_bar_right_text);
		// The right title button is relabelled as a cancel action; its own click case hides it
		// again.
		title_bar_right_text.setText("取消");
		title_bar_right_text.setOnClickListener(this);            //右边的取消


		left_button = (Button)view.findViewById(R.id.left_button);
		left_button.setVisibility(View.GONE);
		left_text = (Button)view.findViewById(R.id.title_bar_left_text);

		left_text.setVisibility(View.VISIBLE);
		// Runs once. The default name drops its last character for display, so 深圳市 becomes 深圳. The
		// 市 suffix is then added back to rebuild the full name for the lookup.
		if(isFrist){
			city = "深圳市";
			String cityname = city.substring(0, city.length() - 1);
			left_text.setText(cityname);
			String cities =left_text.getText().toString().trim()+"市";
			// getCityId returns the id held before its request, which is null on this first call;
			// the reply sets cityId later.
			cityId = getCityId(cities);	
			isFrist = false;
		}

		left_text.setOnClickListener(this);                                      //首页左边地点

		title_linear_home_search =(LinearLayout)view.findViewById(R.id.title_linear_home_search);
		title_linear_home_search.setVisibility(View.VISIBLE);
		title_linear_home_search.setOnClickListener(this);                         //首页搜索的按钮
		// title_linear_edit is the same view as title_linear_home_search, so the cancel case shows
		// the search entry again.
		title_linear_edit = title_linear_home_search;

		home_scroll = (ScrollView)view.findViewById(R.id.home_scroll);

		home_linear_search = (LinearLayout)view.findViewById(R.id.home_linear_search);
		home_linear1 = (LinearLayout)view.findViewById(R.id.home_linear1);
		home_linear2 = (LinearLayout)view.findViewById(R.id.home_linear2);
		home_linear3 = (LinearLayout)view.findViewById(R.id.home_linear3);   //热门的机构、教师和课程是否显示

		home_image_yuwen = (ImageView)view.findViewById(R.id.home_image_yuwen);
		home_image_shuxue = (ImageView)view.findViewById(R.id.home_image_shuxue);
		home_image_yingyu = (ImageView)view.findViewById(R.id.home_image_yingyu);
		home_image_wuli = (ImageView)view.findViewById(R.id.home_image_wuli);
		home_image_huaxue = (ImageView)view.findViewById(R.id.home_image_huaxue);
		home_image_kexue = (ImageView)view.findViewById(R.id.home_image_kexue);
		home_image_yishu = (ImageView)view.findViewById(R.id.home_image_yishu);
		home_image_qita = (ImageView)view.findViewById(R.id.home_image_gengduo);

		home_linear_class = (LinearLayout)view.findViewById(R.id.home_linear_class);
		home_linear_teacher = (LinearLayout)view.findViewById(R.id.home_linear_teacher);        //附近
		home_linear_teacher.setOnClickListener(this);
		home_linear_class.setOnClickListener(this);

		home_image_yuwen.setOnClickListener(this);
		home_image_shuxue.setOnClickListener(this);
		home_image_yingyu.setOnClickListener(this);
		home_image_wuli.setOnClickListener(this);
		home_image_huaxue.setOnClickListener(this);
		home_image_kexue.setOnClickListener(this);
		home_image_yishu.setOnClickListener(this);
		home_image_qita.setOnClickListener(this);

		classroomListview = (ListView)view.findViewById(R.id.home_hotClass_listView);
		classroomListview.setFadingEdgeLength(0);              //热门教室的listView
		classRoomAdapter  = new HotClassAdapter(getActivity());
		classroomListview.setAdapter(classRoomAdapter);
		// Sized here while the adapter is still empty; each successful hot-list reply runs the
		// same call again after setting new rows.
		Utility.setListViewHeightBasedOnChildren(classroomListview);

		teacherListview = (ListView)view.findViewById(R.id.home_hotTeacher_listView);
		teacherListview.setFadingEdgeLength(0);             //热门教师的listView
		teacherAdapter = new HotTeacherAdapter(getActivity());
		teacherListview .setAdapter(teacherAdapter);
		Utility.setListViewHeightBasedOnChildren(teacherListview);


		hotcourseList =new ArrayList<String>();             //热门课程
		for(int i = 0; i < 3; i++){
			hotcourseList.add("");
		}
		courseListView = (ListView)view.findViewById(R.id.home_hotCourse_listView);
		courseListView.setFadingEdgeLength(0);
		courseAdapter = new HotCourseAdapter(getActivity());
		courseListView.setAdapter(courseAdapter);
		Utility.setListViewHeightBasedOnChildren(courseListView);

		// Each row's HotBean supplies the id extra. This listener uses the organization id, and
		// the two listeners below use getTeacherId and getCourseId, matching the fields each
		// parser fills.
		classroomListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HotBean hotBean=(HotBean)parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),DiscipClassDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", hotBean.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			}
		});

		teacherListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HotBean hotBean=(HotBean)parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),DiscipTeacherDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", hotBean.getTeacherId());
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			}
		});

		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HotBean hotBean=(HotBean)parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),CourseDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", hotBean.getCourseId());
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			}
		});

	}


	/**
	 * 
	 * 获取热门机构
	 * 
	 */
	private void getHotClasses(String latitude,String longitude){
		String city = left_text.getText().toString().trim();
		RequestParams params = new RequestParams();
		// Asks for three organizations near longitude (x) and latitude (y) within cityId; both
		// coordinates are the strings saved from the last fix.
		params.put("count", "3");
		params.put("x", longitude);
		params.put("y", latitude);
		params.put("city",cityId);
		// The callback receives a JSONArray with one element for each organization, and each
		// element is turned into one HotBean.
		HttpUtil.startHttpList(getActivity(), "http://203.0.113.5:8700/shop_gateway/action/organization/hot", params, new HttpUtil.HttpListCallBack() {

			@Override
			public void onOk(JSONArray response) {
				list = new ArrayList<HotBean>();
				for(int i= 0;i<response.length();i++){
					HotBean hotBean = new HotBean();
					JSONObject json =response.optJSONObject(i);

					JSONObject jsonObject = null;
					try {
						// optString returns a nested object as its JSON text and a missing key as
						// an empty string. Parsing the empty string throws, so such an entry keeps
						// only the outer counts set below but is still added to the list.
						jsonObject = new JSONObject(json.optString("organization"));
						hotBean.setClassUrl(jsonObject.optString("avatar"));
						hotBean.setId(jsonObject.optString("id"));
						hotBean.setName(jsonObject.optString("name"));
						hotBean.setIntroduction(jsonObject.optString("introduction"));
						hotBean.setClassCharacter(jsonObject.optString("teachingCharacter"));
						hotBean.setSchoolTime(jsonObject.optString("schoolTime"));
						hotBean.setYear(jsonObject.optString("teachingYear"));

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The counts and distance come from the outer element, not from the
					// organization object.
					hotBean.setCommentCount(json.optString("commentCount"));
					hotBean.setDistance(json.optString("distance"));
					hotBean.setTeacherCount(json.optString("teacherCount"));
					hotBean.setTestifyCount(json.optString("testifyCount"));
					list.add(hotBean);

				}

				classRoomAdapter.setList(list);
				Utility.setListViewHeightBasedOnChildren(classroomListview);
				// The section is made visible only after a successful reply; a failure leaves it
				// as the layout or an earlier reply set it.
				home_linear1.setVisibility(View.VISIBLE);

			}

			// A failure does nothing, so the adapter keeps whatever rows it had before.
			@Override
			public void onFail() {

			}
		});
	}



	/**
	 * 获取热门教师
	 * 
	 */
	private void getHotTeachers(String latitude,String longitude){
		String city = left_text.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("count", "3");
		params.put("x", longitude);
		params.put("y", latitude);
		// The request has the same shape as the organization request but goes to the teacher
		// endpoint.
		params.put("city",cityId);
		HttpUtil.startHttpList(getActivity(),"http://203.0.113.5:8700/shop_gateway/action/teacher/hot", params, new HttpUtil.HttpListCallBack() {

			@Override
			public void onOk(JSONArray response) {
				list = new ArrayList<HotBean>();
				for(int i =0;i<response.length();i++){
					HotBean hotBean = new HotBean();
					JSONObject json  = response.optJSONObject(i);
					// The nested teacher value is read as text and parsed, as in getHotClasses.
					// The profile fields come from it, and the counts and distance come from the
					// outer element.
					String teacher =json.optString("teacher");
					JSONObject j;
					try {
						j = new JSONObject(teacher);
						hotBean.setTeacherSubject(j.optString("subject"));
						hotBean.setTeacherUrl(j.optString("avatar"));
						hotBean.setTeacherName(j.optString("name"));
						hotBean.setTeacherIntroduction(j.optString("introduction"));
						hotBean.setTeacherId(j.optString("id"));
						hotBean.setTeachingYear(j.optString("teachingYear"));
						hotBean.setTeacherCharacter(j.optString("teachingCharacter"));

					} catch (JSONException e) {
						e.printStackTrace();
					}

					hotBean.setTeacherCommentCount(json.optString("commentCount"));
					hotBean.setTeacherDistance(json.optString("distance"));
					hotBean.setTeacherTestifyCount(json.optString("testifyCount"));
					list.add(hotBean);
				}


				// The teacher section is shown only after this reply, in the same way as the
				// organization section.
				teacherAdapter.setList(list);
				Utility.setListViewHeightBasedOnChildren(teacherListview);
				home_linear2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFail() {

			}
		});
	}

	/**
	 * 获取热门课程
	 */
	private void getHotCourses(){
		String city = left_text.getText().toString().trim();
		RequestParams params = new RequestParams();
		// Courses are filtered by city only, with no coordinates.
		params.put("count", "3");
		params.put("city",cityId);
		HttpUtil.startHttpList(getActivity(), "http://203.0.113.5:8700/shop_gateway/action/course/hot", params, new HttpUtil.HttpListCallBack() {

			@Override
			public void onOk(JSONArray response) {
				list = new ArrayList<HotBean>();
				for(int i =0;i<response.length();i++){
					HotBean hotBean = new HotBean();
					JSONObject json  = response.optJSONObject(i);
					// Each course element is flat, so every field is read directly with no nested
					// parse.
					hotBean.setCourseId(json.optString("id"));

					hotBean.setCourseUrl(json.optString("cover_url"));
					hotBean.setCourse_name(json.optString("name"));
					hotBean.setCourse_section(json.optString("section"));
					hotBean.setCourse_subject(json.optString("subjectName"));
					hotBean.setCourse_endTime(json.optString("end_time"));
					hotBean.setCourse_startTime(json.optString("start_time"));
					hotBean.setCourse_price(json.optString("price"));
					list.add(hotBean);
				}


				courseAdapter.setList(list);
				Utility.setListViewHeightBasedOnChildren(courseListView);
				home_linear3.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFail() {

			}
		});
	}


	@Override
	public void onClick(View v) {

		// This intent and bundle serve only the subject cases, each of which opens CourseActivity
		// with a type string; every other case builds its own intent.
		Intent intent = new Intent(getActivity(),CourseActivity.class);
		Bundle bundle = new Bundle();
		String city = left_text.getText().toString().trim();
		switch(v.getId()){
		case R.id.home_relative_search_class:
			// Both search cases need text in title_edit2. Empty input shows a toast and starts
			// nothing.
			String content = title_edit2.getText().toString().trim();
			if(StringUtils.isEmpty(content)){
				Toast.makeText(getActivity(), "输入框不能为空", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent3 = new Intent(getActivity(),SearchActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("content", content);
				bundle3.putString("latitude", latitude);
				bundle3.putString("longitude", longitude);
				intent3.putExtras(bundle3);
				startActivity(intent3);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}


			break;

		case R.id.home_relative_search_teacher:
			String content1 = title_edit2.getText().toString().trim();
			if(StringUtils.isEmpty(content1)){
				Toast.makeText(getActivity(), "输入框不能为空", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent5 = new Intent(getActivity(),SearchTeacherActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("content", content1);
				bundle5.putString("latitude", latitude);
				bundle5.putString("longitude", longitude);
				intent5.putExtras(bundle5);
				startActivity(intent5);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}


			break;

		// The subject cases differ only in the type string put into the bundle; each also carries
		// cityId and the coordinates.
		case R.id.home_image_yuwen:
			bundle.putString("city", cityId);
			bundle.putString("type", "语文");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

		case R.id.home_image_shuxue:
			bundle.putString("city", cityId);
			bundle.putString("type", "数学");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

		case R.id.home_image_yingyu:
			bundle.putString("city", cityId);
			bundle.putString("type", "英语");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;

		case R.id.home_image_wuli:
			bundle.putString("city", cityId);
			bundle.putString("type", "物理");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

		case R.id.home_image_huaxue:
			bundle.putString("city", cityId);
			bundle.putString("type", "化学");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

		case R.id.home_image_kexue:
			bundle.putString("city", cityId);
			bundle.putString("type", "生物");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

		case R.id.home_image_yishu:
			bundle.putString("city", cityId);
			bundle.putString("type", "历史");
			bundle.putString("latitude", latitude);
			bundle.putString("longitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

		// The icon held in home_image_qita has the view id home_image_gengduo and opens
		// MoreCourseActivity without a type.
		case R.id.home_image_gengduo:
			Intent intent_gengduo = new Intent(getActivity(),MoreCourseActivity.class);
			Bundle bundle_gengduo = new Bundle();
			bundle_gengduo.putString("city", cityId);
			bundle_gengduo.putString("latitude", latitude);
			bundle_gengduo.putString("longitude", longitude);
			intent_gengduo.putExtras(bundle_gengduo);
			startActivity(intent_gengduo);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

			break;

			/**
			 * 
			 * 点击跳转到附近机构界面 
			 * 
			 */
		case R.id.home_linear_class:
			Intent intent_class = new Intent(getActivity(),NearClassActivity.class);
			Bundle bundle_class = new Bundle();
			bundle_class.putString("city", cityId);
			bundle_class.putString("class", "附近机构");
			bundle_class.putString("latitude", latitude);
			bundle_class.putString("longitude", longitude);
			intent_class.putExtras(bundle_class);
			startActivity(intent_class);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;

			/**
			 * 
			 * 点击跳转到附近教师界面
			 * 
			 */
		case R.id.home_linear_teacher:
			Intent intent2 = new Intent(getActivity(),NearTeacherActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("city", cityId);
			bundle2.putString("teacher", "附近教师");
			bundle2.putString("latitude", latitude);
			bundle2.putString("longitude", longitude);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;


		// Opens the city picker with request code 16, the code that onActivityResult checks. The
		// extras carry the current id and the shown name without its suffix.
		case R.id.title_bar_left_text:
			Intent intent_city = new Intent(getActivity(),CityActivity.class);
			Bundle bundle_city = new Bundle();
			bundle_city.putString("cityId", cityId);
			String citys = left_text.getText().toString().trim();
			bundle_city.putString("city",citys);
			intent_city.putExtras(bundle_city);
			startActivityForResult(intent_city, 16);
			getActivity().overridePendingTransition(R.anim.base_slide_top_in, R.anim.base_slide_remain);
			break;

		case R.id.title_bar_right_text:                       //点击首页右边出现的取消
			// Hides the keyboard and clears the query, then restores the browsing layout by hiding
			// the search list and the edit title and showing the scroll view and the search entry.
			hideSoftInput();
			title_edit2.setText("");
			home_linear_search.setVisibility(View.GONE);
			home_scroll.setVisibility(View.VISIBLE);
			title_bar_right_text.setVisibility(View.GONE);
			title_linear_edit2.setVisibility(View.GONE);
			title_linear_edit.setVisibility(View.VISIBLE);

			break;

			/**
			 * 点击搜索的按钮
			 * 
			 */
		case R.id.title_linear_home_search:
			Intent intent_search = new Intent(getActivity(),SearchActivity.class);
			Bundle bundle_search = new Bundle();
			bundle_search.putString("city", cityId);
			bundle_search.putString("latitude", latitude);
			bundle_search.putString("longitude", longitude);
			intent_search.putExtras(bundle_search);
			startActivity(intent_search);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			
		// The scan entry opens with no extras.
		case R.id.title_linear_saoyisao:
			Intent intent3 = new Intent(getActivity(),SaoYiSaoActivity.class);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		}


	}

	/**
	 * 百度定位回调
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the stored coordinates and the lists stay as they were.
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(0)
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			if (isFirstLoc) {
				isFirstLoc = false;

			}

			// The coordinates are kept as decimal strings because every request and every extra
			// passes them as strings.
			latitude = location.getLatitude()+"";   //纬度
			longitude = location.getLongitude()+"";  //经度

			// Saved to the private preferences file LatLongitude under the keys latitude and
			// longitude; commit writes the values synchronously.
			SharedPreferences sp = getActivity().getSharedPreferences("LatLongitude", Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("latitude",latitude);
			edit.putString("longitude", longitude);
			edit.commit();

			// A located city other than the one looked up last replaces cityId; the hot lists
			// load when its id arrives.
			city = location.getCity();

			if(!StringUtils.isEmpty(city)){
				if(!city.equals(cityName)){
					cityId = null;
					getCityId(city);
				}
				// Drops the last character for display, so 深圳市 becomes 深圳. cityName keeps the full
				// name, so the next fix compares like with like.
				city = city.substring(0, city.length() - 1);
			}
			// With no city from the fix, the label falls back to 深圳 while cityId keeps whatever
			// value it had.
			if(StringUtils.isEmpty(city)){
				city = "深圳";
			}

			// When cityId has just been reset, this call only updates the label, and the lists
			// load from getCityId's reply.
			showCityAndLoadHotLists(latitude,longitude,city);
		}
		/**
		 * POI results are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the location client started in initView.
		mLocClient.stop();
	}

	public void hideSoftInput() {  
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs a window token from the focused view, so nothing happens when
		// no view has focus.
		if (imm != null) {
			View view = getActivity().getCurrentFocus();
			if(view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 定位后显示城市并加载热门数据
	 */
	private void showCityAndLoadHotLists(String latitude,String longitude,String city){

		// A null city, as passed by getCityId's reply, leaves the label unchanged.
		if(!StringUtils.isEmpty(city)){
			left_text.setText(city);
		}
		if (cityId == null) return;   // getCityId loads the lists when the id arrives

		// The three requests are sent one after another without waiting. Each reply updates only
		// its own adapter and section.
		getHotClasses(latitude,longitude);
		getHotTeachers(latitude,longitude);
		getHotCourses();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 16 is the request code used when opening CityActivity; a cancelled pick changes nothing.
		if(requestCode == 16 && resultCode == Activity.RESULT_OK){
			String city = data.getStringExtra("city");
			String name = data.getStringExtra("name");
			if(!StringUtils.isEmpty(city)){
				// The picker returns the full name. The last character is dropped for the label,
				// and the full name is looked up.
				String cityname = city.substring(0, city.length() - 1);
				left_text.setText(cityname);
				// cityId takes getCityId's return value, the previous id, until the reply replaces
				// it.
				cityId = getCityId(city);
			}else{
				// Without a city extra, the shown name plus 市 is looked up again, so 深圳 becomes
				// 深圳市.
				String cities =left_text.getText().toString().trim()+"市";
				cityId = getCityId(cities);										
			}


		}
	}

	// 异步请求城市id，返回的是请求前的cityId，结果在回调中写入，已定位时按新城市重新加载热门列表
	private String getCityId(final String city){
		// Set before sending, so that the reply check below can tell whether a newer lookup has
		// started since.
		cityName = city;
		RequestParams params = new RequestParams();
		params.put("cityName",city);
		HttpUtil.startHttp(getActivity(), "http://203.0.113.5:8700/shop_gateway/action/public/getIDByCityName", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if(code.equals("0") && city.equals(cityName)){   // an older lookup's reply is dropped
					// data is read as text and parsed, so both a string value and an object value
					// work. A missing data key makes the parse throw, and cityId stays as it was.
					String data = obj.optString("data");
					try {
						JSONObject j = new JSONObject(data);
						cityId = j.optString("cityid");
						// Reloads the lists only when a fix exists. Before the first fix, the
						// listener's own call to showCityAndLoadHotLists does the loading once the
						// id is known.
						if (latitude != null) showCityAndLoadHotLists(latitude, longitude, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFail() {

			}
		});


		return cityId;
	}

}
