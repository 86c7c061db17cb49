/*
 * Runs a subject browsing screen built from several parts: a horizontal grid of eight subjects,
 * two lists of school-level names taken from the shared array strs, two fragment containers titled
 * from strs, a RefreshListView and pop-up panels for type, sort and filter. onCreate finds the
 * views, adds the first fragments titled strs[mPosition1], and then fills and sizes the subject
 * grid. Picking a subject rewrites strs and rebuilds the second list's adapter. Picking a level
 * replaces the fragment in the matching container with one titled by that level. onClick only
 * shows and hides panels and writes the chosen district or market label, and the static mPosition
 * fields keep picked positions beyond any one instance.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.DiscipAllAdapter2;
import com.bralevo.student.adapter.DiscipTeacherAdapter;
import com.bralevo.student.fragment.FragmentDiscipAll;
import com.bralevo.student.fragment.FragmentDiscipAll2;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.CourseItem;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.RefreshListView;
import com.bralevo.student.ui.UIFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DicsipTeacherActivity extends UIFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
	/**返回键*/
	private Button left_button;
	/**标题栏title**/
	private TextView title_text;
	/**班级或老师简介跳来页面时显示的地图按钮**/
	private Button btn_map;
	/**获取intent传的name值，在科目横向列表中选择后为所选科目**/
	private String objectName;
	/**
	 * Single-row strip of subjects, sized in setGridView and filled from cityList.
	 */
	private GridView gridView;
	/**
	 * Static, so the value survives across instances of this activity. If an earlier instance left
	 * it at 2, initFragment titles the first fragments strs[2].
	 */
	public static int mPosition1;
	public static int mPosition2;
	public static int mPosition3;
	/** 科目总集合 */
	private List<CourseItem> cityList = new ArrayList<CourseItem>();
	/** 科目适配器 */
	private DiscipAllAdapter2 adapter;
	/** 科目适配器 */
	private DiscipAllAdapter2 adapter2;

	/**
	 * Level list inside the type panel; its clicks go to GridviewClick and its adapter is the
	 * field adapter.
	 */
	private ListView listView;
	/**
	 * Level list in the classification area; its clicks go to ListviewClick. Its adapter adapter2
	 * is rebuilt by setAdapter whenever a subject is picked.
	 */
	private ListView listView2;
	/**
	 * Three names that pair primary, junior and senior school with a subject. The array is
	 * rewritten in place by getName and ItemClickListener, and every position used to index it
	 * must lie in 0..2.
	 */
	private String[] strs = new String[] { "小学语文", "初中语文", "高中语文" };

	/**
	 * Both fields are set while the activity object is constructed, before onCreate. This
	 * transaction is committed once in initFragment, and the click handlers begin fresh
	 * transactions of their own.
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();
	private FragmentDiscipAll fragmentDiscipAll;
	private FragmentDiscipAll2 fragmentDiscipAll2;
	FragmentTransaction fragmentTransaction = fragmentManager
			.beginTransaction();

	/**类型布局*/
	private LinearLayout discip_grade;
	/**排序布局*/
	private LinearLayout discip_paixu;
	/**筛选布局*/
	private LinearLayout discip_shaixuan;
	/**范围布局*/
	private ScrollView discip_scrollview;
	/** listview布局 */
	private RefreshListView discip_listview;
	/** 所有标签 */
	private LinearLayout discip_linear_all;
	/** 排序标签 */
	private LinearLayout discip_linear_sequence;
	/** 筛选标签 */
	private LinearLayout discip_linear_filter;
	/*** 范围布局 */
	private RelativeLayout discip_relative_fanwei;
	/*** 分类布局 */
	private RelativeLayout discip_relative_fenlei;
	/*** 市场布局 */
	private RelativeLayout discip_relative_shichang;
	/*** 内容滚动布局 */
	private HorizontalScrollView horz;

	/**
	 * Shown and hidden together with horz as part of the classification area.
	 */
	private View myView;
	/* 范围 */
	private LinearLayout discip_linear_nanshan;
	private LinearLayout discip_linear_futian;
	private LinearLayout discip_linear_longgang;
	private LinearLayout discip_linear_baoan;
	private LinearLayout discip_linear_luohu;
	private LinearLayout discip_linear_longhua;
	/* 市场 */
	/** 不限*/
	private LinearLayout discip_linear_buxian;
	/** 0-3年*/
	private LinearLayout discip_linear_1year;
	/** 3-5年*/
	private LinearLayout discip_linear_3year;
	/** 5-8年*/
	private LinearLayout discip_linear_5year;
	/** 8-10年*/
	private LinearLayout discip_linear_8year;
	/**15年以上*/
	private LinearLayout discip_linear_15year;
	/** 分类*/
	private LinearLayout hori_discip_grade;

	/** 适配器 */
	private DiscipTeacherAdapter discipAdapter;

	/**
	 * Holds ten empty strings after initView.
	 */
	private List<String> descipList;

	/** 显示地址的TextView */
	private TextView discip_address;
	/**筛选里的提交按钮**/
	private Button discip_submit;
	/**显示市场的文本框*/
	private TextView discip_text_shichang;
	/**显示年级或科目的文本框*/
	private TextView discip_text_obName;
	/**筛选里的市场*/
	private ScrollView discip_scrollview_shichang;
	@Override
protected void onCreate(Bundle savedInstanceState) {
	// initView must run before initFragment, because a "type" extra rewrites strs there and
	// initFragment reads strs for the first fragment titles.
	super.onCreate(savedInstanceState);
	// Registers with AppManager; the back button later closes the screen through the same manager
	// with finishActivity.
	AppManager.getAppManager().addActivity(this);
	setContentView(R.layout.activity_dicsip_teacher);
	initView();
	// 加载fragment碎片
	initFragment();

	// setData must come before setGridView, which takes the grid width and column count from
	// cityList.size().
	setData();
	setGridView();
}

/**
 * 获取布局id
 * */
public void initView() {
	left_button = (Button) findViewById(R.id.left_button);
	title_text = (TextView) findViewById(R.id.title_textView);
	// Default title, kept only when the intent carries neither a "class" nor a "teacher" extra.
	title_text.setText("学科");
	left_button.setOnClickListener(this);
	btn_map = (Button) findViewById(R.id.btn_map1);
	btn_map.setOnClickListener(this);
	// getExtras can return null when the intent has no extras, so each key test checks bundle
	// first.
	Bundle bundle =getIntent().getExtras();
	if (bundle!=null&&bundle.containsKey("class")) {
		title_text.setText(bundle.getString("class"));
		btn_map.setVisibility(View.VISIBLE);
	}
	// Checked after "class", so when both extras are present the teacher title wins; either one
	// shows the map button.
	if (bundle!=null&&bundle.containsKey("teacher")) {
		title_text.setText(bundle.getString("teacher"));
		btn_map.setVisibility(View.VISIBLE);
	}
	// getName runs before the adapters below are built, so both level lists start with the names
	// for the passed subject.
	if (bundle!=null&&bundle.containsKey("type")) {
		objectName=bundle.getString("type");
		getName();
	}
	
	
	discip_submit=(Button) findViewById(R.id.discip_submit1);
	discip_address=(TextView) findViewById(R.id.discip_address1);
	discip_text_shichang=(TextView) findViewById(R.id.discip_text_shichang1);
	discip_text_obName=(TextView) findViewById(R.id.discip_text_obName1);
	discip_linear_all = (LinearLayout) findViewById(R.id.discip_linear_all1);
	discip_linear_sequence = (LinearLayout) findViewById(R.id.discip_linear_sequence1);
	discip_linear_filter = (LinearLayout) findViewById(R.id.discip_linear_filter1);
	discip_grade = (LinearLayout) findViewById(R.id.discip_grade1);
	discip_paixu = (LinearLayout) findViewById(R.id.discip_paixu1);
	discip_shaixuan = (LinearLayout) findViewById(R.id.discip_shaixuan1);
	/* 范围 */
	discip_linear_nanshan = (LinearLayout) findViewById(R.id.discip_linear_nanshan1);
	discip_linear_futian = (LinearLayout) findViewById(R.id.discip_linear_futian1);
	discip_linear_luohu = (LinearLayout) findViewById(R.id.discip_linear_luohu1);
	discip_linear_baoan = (LinearLayout) findViewById(R.id.discip_linear_baoan1);
	discip_linear_longgang = (LinearLayout) findViewById(R.id.discip_linear_longgang1);
	discip_linear_longhua = (LinearLayout) findViewById(R.id.discip_linear_longhua1);
	/* 市场*/
	discip_linear_buxian = (LinearLayout) findViewById(R.id.discip_linear_buxian1);
	discip_linear_1year = (LinearLayout) findViewById(R.id.discip_linear_1year1);
	discip_linear_3year = (LinearLayout) findViewById(R.id.discip_linear_3year1);
	discip_linear_5year = (LinearLayout) findViewById(R.id.discip_linear_5year1);
	discip_linear_8year = (LinearLayout) findViewById(R.id.discip_linear_8year1);
	discip_linear_15year=(LinearLayout) findViewById(R.id.discip_linear_15year1);
	hori_discip_grade = (LinearLayout) findViewById(R.id.hori_discip_grade1);

	discip_relative_fanwei = (RelativeLayout) findViewById(R.id.discip_relative_fanwei1);
	discip_relative_fenlei = (RelativeLayout) findViewById(R.id.discip_relative_fenlei1);
	discip_relative_shichang = (RelativeLayout) findViewById(R.id.discip_relative_shichang1);
	/** 范围scrollview*/
	discip_scrollview = (ScrollView) findViewById(R.id.discip_scrollview1);
	discip_scrollview_shichang=(ScrollView) findViewById(R.id.discip_scrollview_shichang1);
	horz = (HorizontalScrollView) findViewById(R.id.horz1);

	myView = findViewById(R.id.myView);

	discip_listview = (RefreshListView) findViewById(R.id.discip_listview1);
	listView = (ListView) findViewById(R.id.listview_grade1);
	listView2 = (ListView) findViewById(R.id.hori_listview_grade1);
	// Both adapters are built over the same array strs. Later in-place edits touch the data they
	// were given, and each adapter is told to redraw through notifyDataSetChanged.
	adapter = new DiscipAllAdapter2(this, strs);

	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new GridviewClick());
	adapter2 = new DiscipAllAdapter2(this, strs);

	listView2.setAdapter(adapter2);
	listView2.setOnItemClickListener(new ListviewClick());
	// 初始化数据
	descipList = new ArrayList<String>();
	// Ten placeholder entries, each an empty string.
	for (int i = 0; i < 10; i++) {
		descipList.add("");
	}
	// 设置刷新回调
	discip_listview.setOnRefreshListener(this);
	// 设置适配器
	discipAdapter = new DiscipTeacherAdapter(this);
	// The item click listener set right after this does nothing on click.
	discip_listview.setAdapter(discipAdapter);
	discip_listview
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

				}
			});

	LayoutInflater inflater = (LayoutInflater) this
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	gridView = (GridView) findViewById(R.id.grid1);
	// The selector drawable marks the pressed subject cell; the selection itself is handled by
	// ItemClickListener.
	gridView.setSelector(R.drawable.gridview_shape);
	gridView.setOnItemClickListener(new ItemClickListener());
	// 添加点击事件
	hori_discip_grade.setOnClickListener(this);
	// Every tab, district row, market row and filter row sends its clicks to onClick, which tells
	// them apart by view id.
	discip_linear_all.setOnClickListener(this);
	discip_linear_sequence.setOnClickListener(this);
	discip_linear_filter.setOnClickListener(this);
	/* 范围 */
	discip_linear_nanshan.setOnClickListener(this);
	discip_linear_futian.setOnClickListener(this);
	discip_linear_luohu.setOnClickListener(this);
	discip_linear_baoan.setOnClickListener(this);
	discip_linear_longgang.setOnClickListener(this);
	discip_linear_longhua.setOnClickListener(this);
	/* 内容 */
	discip_relative_fanwei.setOnClickListener(this);
	discip_relative_fenlei.setOnClickListener(this);
	discip_relative_shichang.setOnClickListener(this);
	
	discip_linear_buxian.setOnClickListener(this);
	discip_linear_1year.setOnClickListener(this);
	discip_linear_3year.setOnClickListener(this);
	discip_linear_5year.setOnClickListener(this);
	discip_linear_8year.setOnClickListener(this);
	discip_linear_15year.setOnClickListener(this);
	discip_submit.setOnClickListener(this);
}

/**
 * Builds the three level names from objectName. When no subject was passed or picked, it returns at
 * once and the current names stay.
 */
public void getName(){
	// 未传入科目时保留当前的年级科目名
	if (objectName == null) {
		return;
	}
	strs[0] = "小学"+objectName;
	strs[1] = "初中"+objectName;
	strs[2] = "高中"+objectName;
}

/**
 * Adds one fragment to each container in the single field transaction, and both fragments get the
 * same "MyFragment" title, strs[mPosition1]. Because that transaction is committed here, the
 * method is meant to run once per instance.
 */
public void initFragment() {
	/* 给Fragment传递一些参数 */
	Bundle bundle = new Bundle();
	bundle.putString("MyFragment", strs[mPosition1]);

	FragmentDiscipAll fragment_discip;
	fragment_discip = new FragmentDiscipAll();
	fragmentTransaction.add(R.id.fragement_discip_all1, fragment_discip);

	FragmentDiscipAll2 fragment_discip2 = new FragmentDiscipAll2();
	fragmentTransaction.add(R.id.hori_fragement_discip_all1,
			fragment_discip2);

	fragment_discip.setArguments(bundle);
	fragment_discip2.setArguments(bundle);
	fragmentTransaction.commit();

}

@Override
public void onClick(View v) {
	
	// Each of the three tab cases hides the other panels and toggles its own with an enter or exit
	// animation. The filter-row cases swap the filter panel for a sub-list. A pick from a sub-list
	// writes its label after a full-width colon and brings the filter panel back.
	switch (v.getId()) {
	
	// Type tab: hides sort, filter, range, classification and market. It calls getName so strs
	// again pairs the levels with objectName before the panel is shown.
	case R.id.discip_linear_all1:
		Animation animation_enter1 = AnimationUtils.loadAnimation(this,
				R.anim.head_in);
		final Animation animation_exit1 = AnimationUtils.loadAnimation(this,
				R.anim.head_out);
		
		/** 点击所有时排序布局和筛选布局和范围分类消失*/
		discip_paixu.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.GONE);
		discip_scrollview.setVisibility(View.GONE);
		hori_discip_grade.setVisibility(View.GONE);
		discip_scrollview_shichang.setVisibility(View.GONE);
		//分类的item text改变
		 getName();
		// 如果未加载则显示
		if (discip_grade.getVisibility() == View.GONE) {
			horz.setVisibility(View.GONE);
			myView.setVisibility(View.GONE);
			discip_grade.setVisibility(View.VISIBLE);
			discip_grade.startAnimation(animation_enter1);
		}
		// 如果点击则隐藏或若果已经加载则隐藏掉
		else {
			discip_grade.setVisibility(View.GONE);
			discip_shaixuan.setVisibility(View.GONE);
			discip_scrollview.setVisibility(View.GONE);
			discip_grade.startAnimation(animation_exit1);
		}
		break;

	case R.id.discip_linear_sequence1:
		Animation animation_enter2 = AnimationUtils.loadAnimation(this,
				R.anim.middle_in);
		final Animation animation_exit2 = AnimationUtils.loadAnimation(this,
				R.anim.middle_out);
		/** 点击排序时列表*/
		discip_grade.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.GONE);
		discip_scrollview.setVisibility(View.GONE);
		hori_discip_grade.setVisibility(View.GONE);
		discip_scrollview_shichang.setVisibility(View.GONE);
		horz.setVisibility(View.GONE);
		myView.setVisibility(View.GONE);
		// Sort tab: the other panels and the classification strip are always hidden first, then
		// the sort panel flips between VISIBLE and GONE.
		if (discip_paixu.getVisibility() == View.VISIBLE) {
			discip_paixu.setVisibility(View.GONE);
			discip_paixu.startAnimation(animation_exit2);
		} else {
			discip_paixu.setVisibility(View.VISIBLE);
			discip_paixu.startAnimation(animation_enter2);
		}
		break;

	case R.id.discip_linear_filter1:
		Animation animation_enter3 = AnimationUtils.loadAnimation(this,
				R.anim.right_in);
		final Animation animation_exit3 = AnimationUtils.loadAnimation(this,
				R.anim.right_out);
		// 点击取消所有布局
		/** 点击筛选时隐藏其他列表*/
		discip_grade.setVisibility(View.GONE);
		discip_paixu.setVisibility(View.GONE);
		discip_scrollview.setVisibility(View.GONE);
		hori_discip_grade.setVisibility(View.GONE);
		/** 点击筛选时隐藏市场 */
		discip_scrollview_shichang.setVisibility(View.GONE);
		horz.setVisibility(View.GONE);
		myView.setVisibility(View.GONE);
		// Filter tab follows the same toggle pattern as sort, using the right-side animations.
		if (discip_shaixuan.getVisibility() == View.VISIBLE) {
			discip_shaixuan.setVisibility(View.GONE);
			discip_shaixuan.startAnimation(animation_exit3);
		} else {
			discip_shaixuan.setVisibility(View.VISIBLE);
			discip_shaixuan.startAnimation(animation_enter3);
		}

		break;
	/** 点击范围*/
	case R.id.discip_relative_fanwei1:
		// Range row: the filter panel gives way to the district list. Picking a district below
		// reverses this and fills discip_address.
		discip_shaixuan.setVisibility(View.GONE);
		discip_scrollview.setVisibility(View.VISIBLE); //显示范围
		break;
	/** 点击分类*/
	case R.id.discip_relative_fenlei1:
		// Classification row: shows hori_discip_grade, horz and myView together. The type, sort
		// and filter tabs hide all three again.
		discip_shaixuan.setVisibility(View.GONE);
		hori_discip_grade.setVisibility(View.VISIBLE);
		horz.setVisibility(View.VISIBLE);
		myView.setVisibility(View.VISIBLE);

		break;
	/** 点击市场*/
	case R.id.discip_relative_shichang1:
		//显示市场列表
		discip_scrollview_shichang.setVisibility(View.VISIBLE);
		discip_shaixuan.setVisibility(View.GONE);
		break;
	/***筛选里的提交*/
	case R.id.discip_submit1:
		// Submit only closes the filter panel; the chosen district and market labels stay in their
		// text views.
		discip_shaixuan.setVisibility(View.GONE);

		break;

	/** 范围条目点击事件*/
	case R.id.discip_linear_nanshan1:
		// For each district the steps are the same: close the district list, reopen the filter
		// panel and show the district name after a full-width colon.
		discip_scrollview.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_address.setText("："+"南山区");
		
		 break;
	case R.id.discip_linear_futian1:
		discip_scrollview.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_address.setText("："+"福田区");
		
		break;
	case R.id.discip_linear_luohu1:
		discip_scrollview.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_address.setText("："+"罗湖区");
		
		break;
	case R.id.discip_linear_baoan1:
		discip_scrollview.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_address.setText("："+"宝安区");
		
		break;
	case R.id.discip_linear_longgang1:
		discip_scrollview.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_address.setText("："+"龙岗区");
		
		break;
	case R.id.discip_linear_longhua1:
		discip_scrollview.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_address.setText("："+"龙华新区");
	
		break;
	/** 市场条目点击事件*/
	
	case R.id.discip_linear_buxian1:
		// Market options mirror the district rows but write to discip_text_shichang and close the
		// market list instead.
		discip_scrollview_shichang.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_text_shichang.setText("："+"不限");
		
		break;
	case R.id.discip_linear_1year1:
		discip_scrollview_shichang.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_text_shichang.setText("："+"0-3年\t");
	
		break;
	case R.id.discip_linear_3year1:
		discip_scrollview_shichang.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_text_shichang.setText("："+"3-5年\t");
	
		break;
	case R.id.discip_linear_5year1:
		discip_scrollview_shichang.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_text_shichang.setText("："+"5-8年\t");
	
		break;
	case R.id.discip_linear_8year1:
		discip_scrollview_shichang.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_text_shichang.setText("："+"8-10年");
	
		break;
	case R.id.discip_linear_15year1:
		discip_scrollview_shichang.setVisibility(View.GONE);
		discip_shaixuan.setVisibility(View.VISIBLE);
		discip_text_shichang.setText("："+"15年以上");
	
		break;
	/*点击左按钮完成关闭activity */
	 case R.id.left_button:
		 AppManager.getAppManager().finishActivity();
		  
		  break;

	default:
		break;
	}

}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {

	// position indexes strs directly, so it must be 0..2. Each pass of the loop commits a separate
	// replace, and the fragment from the last pass, titled strs[position], is the one left in the
	// container.
	mPosition1 = position;
	adapter.notifyDataSetChanged();
	for (int i = 0; i < strs.length; i++) {

		fragmentDiscipAll = new FragmentDiscipAll();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragement_discip_all1,
				fragmentDiscipAll);

		Bundle bundle = new Bundle();
		bundle.putString("MyFragment", strs[position]);
		fragmentDiscipAll.setArguments(bundle);
		fragmentTransaction.commit();

	}

}



/* 获取科目数据 */
private void setData() {
	/** 科目列表 */
	CourseItem courseItems = new CourseItem();

	// Each entry needs its own new CourseItem; reusing one object would leave eight references to
	// a single item holding the last name.
	courseItems.setObjectName("语文");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("数学");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("英语");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("物理");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("化学");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("科学");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("艺术培训");
	cityList.add(courseItems);

	courseItems = new CourseItem();
	courseItems.setObjectName("其他");
	cityList.add(courseItems);

}

/* 设置gridview属性 */
private void setGridView() {
	// 获取科目集合的总大小
	int size = cityList.size();
	// 每个条目的宽度(dp)
	int length = 100;

	// The screen density converts the dp sizes below into pixels.
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);

	float density = dm.density;

	// 计算gridview宽度
	int gridviewWidth = (int) (size * (length + 4) * density);
	int itemWidth = (int) (length * density);

	// 给gridview设置固定宽度
	android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	gridView.setLayoutParams(params);
	// 设置列宽
	gridView.setColumnWidth(itemWidth);
	// 设置间隔
	gridView.setHorizontalSpacing(5);
	gridView.setStretchMode(GridView.NO_STRETCH);

	// One column per subject keeps every cell in a single row.
	gridView.setNumColumns(size);
	// 相当于水平listview
	GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(),
			cityList);
	gridView.setAdapter(adapter);

}
/**
 * 科目横向列表适配器类。
 */
public class GridViewAdapter extends BaseAdapter {

	/**
	 * Holds the list reference it was given, here cityList itself, so getCount and getItem read
	 * the activity's list.
	 */
	List<CourseItem> list;
	Context context;
	/**
	 * 绑定当前被点击的position下标
	 */
	private int clickTemp = -1;

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public GridViewAdapter(Context _context, List<CourseItem> _list) {
		this.list = _list;
		this.context = _context;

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
		// Inflates a fresh horz_list_item for every call and shows the subject name in
		// list_item_object.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.horz_list_item, null);

		TextView tvCity = (TextView) convertView
				.findViewById(R.id.list_item_object);

		CourseItem city = list.get(position);
		tvCity.setText(city.getObjectName());

		return convertView;
	}

}

@Override
public void onLoadingMore() {

}

/* 科目的adapter条目点击事件 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid's adapter is GridViewAdapter, whose getItem returns the CourseItem at that
		// position in cityList.
		CourseItem lineBean = (CourseItem) parent.getAdapter()
				.getItem(position);

		// Rewrites the three level names in place. strs is the same array handed to both list
		// adapters and read whenever a fragment gets its arguments. The picked subject becomes
		// objectName, from which getName rebuilds the names when the grade panel opens.
		objectName = lineBean.getObjectName();
		strs[0] = "小学" + lineBean.getObjectName();
		strs[1] = "初中" + lineBean.getObjectName();
		strs[2] = "高中" + lineBean.getObjectName();

		// adapter2 is rebuilt before notifyDataSetChanged below, so the notification reaches the
		// new adapter now attached to listView2.
		setAdapter();

		// Here mPosition3 takes the grid position, 0..7, while ListviewClick stores a level-list
		// position, 0..2, in the same field.
		mPosition3 = position;
		adapter2.notifyDataSetChanged();

	}
}

/**
 * Counterpart of setAdapter for the type panel's list: it attaches a new adapter over strs to
 * listView.
 */
public void newAdaptetr() {
	adapter = new DiscipAllAdapter2(this, strs);
	listView.setAdapter(adapter);
}

/**
 * Replaces adapter2 with one built over the current strs and attaches it to listView2.
 */
public void setAdapter() {
	adapter2 = new DiscipAllAdapter2(this, strs);
	listView2.setAdapter(adapter2);
}

class GridviewClick implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes from listView, which holds the three level names, and it is stored in
		// mPosition1, the same index initFragment reads.
		mPosition1 = position;
		adapter.notifyDataSetChanged();
		// As in onItemClick above, each pass replaces the previous fragment, so one fragment
		// titled strs[position] remains.
		for (int i = 0; i < strs.length; i++) {

			fragmentDiscipAll = new FragmentDiscipAll();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragement_discip_all1,
					fragmentDiscipAll);

			Bundle bundle = new Bundle();
			bundle.putString("MyFragment", strs[position]);
			fragmentDiscipAll.setArguments(bundle);
			fragmentTransaction.commit();

		}
		// Closes the sort panel after the level is chosen.
		discip_paixu.setVisibility(View.GONE);
	}

}

class ListviewClick implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Works like GridviewClick, but it stores the position in mPosition3 and replaces the
		// fragment in the horizontal container with a FragmentDiscipAll2.
		mPosition3 = position;
		adapter2.notifyDataSetChanged();
		// Each pass replaces the previous fragment in the horizontal container, leaving one titled
		// strs[position].
		for (int i = 0; i < strs.length; i++) {

			fragmentDiscipAll2 = new FragmentDiscipAll2();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.hori_fragement_discip_all1,
					fragmentDiscipAll2);

			Bundle bundle = new Bundle();
			bundle.putString("MyFragment", strs[position]);
			fragmentDiscipAll2.setArguments(bundle);
			fragmentTransaction.commit();

		}
		// Closes the sort panel, as GridviewClick does.
		discip_paixu.setVisibility(View.GONE);
	}

}



}
