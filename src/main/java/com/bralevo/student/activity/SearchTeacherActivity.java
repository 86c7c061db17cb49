/*
 * Search screen for teachers. It reads a keyword, a city id and coordinates from the launching
 * intent, then requests a district list and a paged keyword list of teachers. Sort options, and a
 * filter panel for district, subject and teaching years, re-query the same endpoint through PaiXu,
 * which fills a second pull-to-refresh list. Two paging states decide whether a response is
 * appended or replaces the rows: pageNo and isLoadMore for the keyword list, pageNo2 and
 * isLoadMore2 for the sorted list. isFirst and isFirst2 decide which empty or result panel shows.
 * onClick toggles the option panels, and grade taps rewrite the shared three-entry strs array and
 * swap FragmentDiscipAll or FragmentDiscipAll2 into their containers.
 */
package com.bralevo.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.CityAdapter;
import com.bralevo.student.adapter.DiscipAllAdapter2;
import com.bralevo.student.adapter.DiscipTeacherAdapter;
import com.bralevo.student.adapter.DiscipTeacherAdapter2;
import com.bralevo.student.fragment.FragmentDiscipAll;
import com.bralevo.student.fragment.FragmentDiscipAll2;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.AreaBean;
import com.bralevo.student.model.CourseItem;
import com.bralevo.student.model.Discipline2;
import com.bralevo.student.model.NearTeacher;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.mylistview.XListView.IXListViewListener;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.HttpUtil.HttpListCallBack;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OnClickListener for the back button, the panel headers and every sort, filter and
 * time option that initView registers. onClick tells these apart by view id.
 */
public class SearchTeacherActivity extends UIFragmentActivity implements OnClickListener, OnItemClickListener {

    /**
     * Loading dialog shared by getNearTeacher and PaiXu. Each creates and shows a new one only
     * while isFirst is true. Both callbacks dismiss whatever instance this field holds when they
     * run.
     */
    private Dialog progressDialog;
    private Button left_button;
    private TextView title_text;

    // 排序
    private LinearLayout discip_linear_sequence;
    // 筛选
    private LinearLayout discip_linear_filter;
    // 综合
    private LinearLayout discip_linear_all;
    private LinearLayout discip_zonghe;
    private LinearLayout discip_linear_pinglun;
    private LinearLayout discip_linear_liwo;
    private LinearLayout discip_linear_renqi;
    private LinearLayout discip_linear_submit;

    // 分类
    private LinearLayout discip_grade;
    // 筛选
    private LinearLayout discip_shaixuan;
    // 排序
    private LinearLayout discip_paixu;

    // 时长
    private TextView discip_text_shichang;

    // 地址
    private TextView discip_address;
    // 科目
    private TextView discip_text_obName;

    // 不限
    private LinearLayout discip_linear_buxian;
    private LinearLayout discip_linear_1year;
    private LinearLayout discip_linear_3year;
    private LinearLayout discip_linear_5year;
    private LinearLayout discip_linear_8year;
    private LinearLayout discip_linear_15year;

    private RelativeLayout discip_relative_fanwei;
    private RelativeLayout discip_relative_fenlei;
    private RelativeLayout discip_relative_shichang;
    private ScrollView discip_scrollview_shichang;
    private LinearLayout hori_discip_grade;

    private HorizontalScrollView horz;
    private View myView;

    private ListView listView, listView2, area_listview;

    private GridView gridView;

    // listview
    private XListView discip_listview, discip_listview_shaixuan;

    /**
     * Adapters for the keyword list and the sorted or filtered list. Both are created only when
     * the intent carries content. The request callbacks call setList or addList on them.
     */
    private DiscipTeacherAdapter discipTeacherAdapter;
    private DiscipTeacherAdapter2 discipTeacherAdapter2;
    /**
     * Districts from getArea, with a leading 不限 row that has no id. The list is replaced as a
     * whole on each successful response.
     */
    private List<AreaBean> area_list = null;

    // 布尔类型，是否加载更多
    private boolean isLoadMore = false;
    /**
     * True means the next response is appended to the rows already shown. False means it replaces
     * them. isLoadMore pairs with pageNo for getNearTeacher; isLoadMore2 pairs with pageNo2 for
     * PaiXu.
     */
    private boolean isLoadMore2 = false;

    // 页号
    private int pageNo = 1;
    /**
     * Pages start at 1. A pull up increments the page before the request, and onFail decrements it
     * again. So a failed page 3 leaves pageNo2 at 2, and the next pull asks for page 3 again.
     */
    private int pageNo2 = 1;
    // 每页的数据条数
    private int pageSize = 10;
    // 附近老师数据源
    private List<NearTeacher> list = null;
    /**
     * Each onOk builds these lists fresh from the JSON rows and hands them to the matching
     * adapter.
     */
    private List<Discipline2> list2 = null;
    private DiscipAllAdapter2 adapter;
    private DiscipAllAdapter2 adapter2;

    private CityAdapter area_adapter;

    private FragmentDiscipAll fragmentDiscipAll;
    private FragmentDiscipAll2 fragmentDiscipAll2;

    /**
     * setData fills this with eight subject entries. In setGridView its size sets both the grid's
     * column count and its pixel width.
     */
    private List<CourseItem> cityList = new ArrayList<CourseItem>();

    private List<String> descipList;

    /**
     * Selected row indexes. Being static, they are shared by every instance and outlive this
     * activity. initFragment uses mPosition1 as an index into strs, so it must stay between 0 and
     * 2.
     */
    public static int mPosition1;
    public static int mPosition2;
    public static int mPosition3;
    /**
     * Three titles, each a school-level prefix plus a subject. getName and ItemClickListener
     * overwrite the entries in place. Both grade adapters are built over this array, and each
     * fragment gets one entry as its MyFragment argument.
     */
    private String[] strs = {"小学语文", "初中语文", "高中语文"};

    /**
     * Filter values that PaiXu sends, where an empty string means no choice. sort holds -1, 1, 2
     * or 3 from the sort options, and time holds -1 or 1 to 5 from the time options. scope holds a
     * district id from the area list.
     */
    private String scope = "", time = "", sort = "", objectName, cityId, content;
    private String subjectName = "";
    private LinearLayout discip_linear_success, discip_linear_fail, discip_linear_internetfail;

    /**
     * Read from the intent as strings only when it carries content, so otherwise they stay null.
     * Both requests send longitude as x and latitude as y.
     */
    private String latitude, longitude;

    /**
     * Display name of the chosen district. Submit checks it for 不限 to clear scope, and counts it
     * as a filter choice when it is not empty.
     */
    private String scopeName = "";

    FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * This transaction is created while the activity object is constructed, and initFragment
     * commits it. A FragmentTransaction can be committed only once, so initFragment must run only
     * once per instance.
     */
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager, which the back button later asks to finish the activity.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_search_teacher);
        // The order matters. initView finds every view and stores the intent extras, and may
        // already start the area and keyword requests. initFragment then reads the coordinates it
        // stored, and setData must fill cityList before setGridView sizes the grid from it.
        initView();
        initFragment();
        setData();
        setGridView();
    }

    /**
     * Finds and wires all views, creates the list adapters and reads the launching intent. The
     * listeners it installs feed onClick, the grade listeners and the two paging listeners.
     */
    public void initView() {
        area_listview = (ListView) findViewById(R.id.search_teacher_listview);
        area_adapter = new CityAdapter(SearchTeacherActivity.this);
        area_listview.setAdapter(area_adapter);
        area_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a district closes the area list and reopens the filter panel. The
                // choice is only sent later, when submit is pressed.
                AreaBean lineBean = (AreaBean) parent.getAdapter().getItem(position);
                area_listview.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                scopeName = lineBean.getName();
                // The leading 不限 row had no id set in getArea, so scope takes whatever getId
                // returns for it. Submit then resets scope to the empty string for that row.
                scope = lineBean.getId();
                discip_address.setText("：" + scopeName);

            }
        });

        discip_linear_success = (LinearLayout) findViewById(R.id.discip_linear_success);
        discip_linear_fail = (LinearLayout) findViewById(R.id.discip_linear_fail);
        discip_linear_internetfail = (LinearLayout) findViewById(R.id.discip_linear_internetfail);
        discip_linear_pinglun = (LinearLayout) findViewById(R.id.discip_linear_pl);
        discip_zonghe = (LinearLayout) findViewById(R.id.discip_zonghe);
        discip_linear_liwo = (LinearLayout) findViewById(R.id.discip_linear_liwo);
        discip_linear_renqi = (LinearLayout) findViewById(R.id.discip_linear_renqi);

        left_button = (Button) findViewById(R.id.left_button);
        title_text = (TextView) findViewById(R.id.title_textView);
        title_text.setText("学科");
        left_button.setOnClickListener(this);

        discip_linear_submit = (LinearLayout) findViewById(R.id.discip_linear_submit);

        discip_address = (TextView) findViewById(R.id.discip_address);

        discip_text_shichang = (TextView) findViewById(R.id.discip_text_shichang);
        discip_text_obName = (TextView) findViewById(R.id.discip_text_obName);

        discip_linear_all = (LinearLayout) findViewById(R.id.discip_linear_all);
        discip_linear_sequence = (LinearLayout) findViewById(R.id.discip_linear_sequence);
        discip_linear_filter = (LinearLayout) findViewById(R.id.discip_linear_filter);

        discip_grade = (LinearLayout) findViewById(R.id.discip_grade);

        discip_paixu = (LinearLayout) findViewById(R.id.discip_paixu);

        discip_shaixuan = (LinearLayout) findViewById(R.id.discip_shaixuan);

        discip_linear_buxian = (LinearLayout) findViewById(R.id.discip_linear_buxian);
        discip_linear_1year = (LinearLayout) findViewById(R.id.discip_linear_1year);
        discip_linear_3year = (LinearLayout) findViewById(R.id.discip_linear_3year);
        discip_linear_5year = (LinearLayout) findViewById(R.id.discip_linear_5year);
        discip_linear_8year = (LinearLayout) findViewById(R.id.discip_linear_8year);
        discip_linear_15year = (LinearLayout) findViewById(R.id.discip_linear_15year);
        hori_discip_grade = (LinearLayout) findViewById(R.id.hori_discip_grade);

        discip_relative_fanwei = (RelativeLayout) findViewById(R.id.discip_relative_fanwei);
        discip_relative_fenlei = (RelativeLayout) findViewById(R.id.discip_relative_fenlei);
        discip_relative_shichang = (RelativeLayout) findViewById(R.id.discip_relative_shichang);

        discip_scrollview_shichang = (ScrollView) findViewById(R.id.discip_scrollview_shichang);

        horz = (HorizontalScrollView) findViewById(R.id.horz);
        myView = findViewById(R.id.myView);

        discip_listview = (XListView) findViewById(R.id.discip_listview);
        // Both XListViews start with pull to refresh and pull to load on. Each onOk turns pull to
        // load off when a page comes back shorter than pageSize.
        discip_listview.setPullLoadEnable(true);
        discip_listview.setPullRefreshEnable(true);
        discip_listview.setXListViewListener(mIXListViewListener);

        discip_listview_shaixuan = (XListView) findViewById(R.id.nt_listview_shaixuan);
        discip_listview_shaixuan.setPullLoadEnable(true);
        discip_listview_shaixuan.setPullRefreshEnable(true);
        discip_listview_shaixuan.setXListViewListener(mIXListViewListener2);
        listView = (ListView) findViewById(R.id.listview_grade);
        listView2 = (ListView) findViewById(R.id.hori_listview_grade);
        descipList = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            descipList.add("");
        }

        // The area list is requested for "city" (getArea's fixed city when absent). "content" sets
        // up both teacher adapters and fires the first keyword search. The two teacher adapters
        // are created only here, and both request callbacks write into them.
        Bundle b = getIntent().getExtras();

        if (b != null) {
            cityId = b.getString("city");
            getArea(cityId);
        }

        if (b != null) {
            if (b.containsKey("content")) {
                latitude = b.getString("latitude");
                longitude = b.getString("longitude");
                content = b.getString("content");
                title_text.setText("搜索教师");

                discipTeacherAdapter = new DiscipTeacherAdapter(SearchTeacherActivity.this);
                discipTeacherAdapter2 = new DiscipTeacherAdapter2(SearchTeacherActivity.this);
                discip_listview.setAdapter(discipTeacherAdapter);
                discip_listview_shaixuan.setAdapter(discipTeacherAdapter2);
                getNearTeacher(content);
            }

        }

        // Two separate adapter instances over the same strs array: adapter for the vertical grade
        // list and adapter2 for the horizontal one. GridviewClick and ListviewClick redraw them
        // with notifyDataSetChanged.
        adapter = new DiscipAllAdapter2(this, strs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GridviewClick());
        adapter2 = new DiscipAllAdapter2(this, strs);
        listView2.setAdapter(adapter2);
        listView2.setOnItemClickListener(new ListviewClick());

        discip_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows here are NearTeacher beans built by getNearTeacher. The detail screen
                // receives only the teacher id, and opens with a right slide-in animation.
                NearTeacher lineBean = (NearTeacher) parent.getAdapter().getItem(position);
                Intent intent1 = new Intent(SearchTeacherActivity.this, DiscipTeacherDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("id", lineBean.getId());
                intent1.putExtras(b);
                startActivity(intent1);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });

        discip_listview_shaixuan.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same hand-off for the filtered list, whose rows are Discipline2 beans built
                // by PaiXu.
                Discipline2 lineBean = (Discipline2) parent.getAdapter().getItem(position);
                Intent intent1 = new Intent(SearchTeacherActivity.this, DiscipTeacherDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("id", lineBean.getId());
                intent1.putExtras(b);
                startActivity(intent1);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });

        LayoutInflater i = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gridView = (GridView) findViewById(R.id.grid);

        // gridview_shape is the selector drawn on the pressed cell. ItemClickListener then
        // rewrites strs from the subject that was tapped.
        gridView.setSelector(R.drawable.gridview_shape);

        gridView.setOnItemClickListener(new ItemClickListener());

        // Each view registered below goes to onClick, which switches on the view id.
        discip_zonghe.setOnClickListener(this);
        discip_linear_liwo.setOnClickListener(this);
        discip_linear_renqi.setOnClickListener(this);
        discip_linear_pinglun.setOnClickListener(this);

        hori_discip_grade.setOnClickListener(this);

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
    }

    // 获取科目名称
    public void getName() {
        // Rebuilds the three titles in place from objectName. A null objectName would give text
        // such as 小学null, which is why the only caller checks for empty first.
        strs[0] = "小学" + objectName;
        strs[1] = "初中" + objectName;
        strs[2] = "高中" + objectName;
    }

    /**
     * Builds one argument bundle holding the title at mPosition1 and the la and lo coordinates.
     * The same bundle goes to both fragments, which are added to the vertical and horizontal
     * containers in one commit.
     */
    public void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("MyFragment", strs[mPosition1]);
        bundle.putString("la", latitude);
        bundle.putString("lo", longitude);

        FragmentDiscipAll fragment = new FragmentDiscipAll();
        fragmentTransaction.add(R.id.fragement_discip_all, fragment);


        FragmentDiscipAll2 fragment2 = new FragmentDiscipAll2();
        fragmentTransaction.add(R.id.hori_fragement_discip_all, fragment2);

        // Arguments are set before commit, while neither fragment is attached yet.
        fragment.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragmentTransaction.commit();
    }

    public void onClick(View view) {
        Animation animation_enter2 = AnimationUtils.loadAnimation(this, R.anim.right_in);
        Animation animation_exit2 = AnimationUtils.loadAnimation(this, R.anim.right_out);
        switch (view.getId()) {
            // 综合排序
            case R.id.discip_zonghe:
                // Each sort option checks the network first. Offline, it hides both result panels
                // and sends nothing.
                if (!CommonUtils.isNetWorkConnected(SearchTeacherActivity.this)) {
                    discip_linear_success.setVisibility(View.GONE);
                    discip_linear_fail.setVisibility(View.GONE);
                    Toast.makeText(SearchTeacherActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    discip_paixu.setVisibility(View.GONE);
                    discip_paixu.startAnimation(animation_exit2);
                    // Sort codes sent as sort are -1 here, 1 for 离我好近, 2 for 人气最高 and 3 for 评论最多.
                    // Every sort option also clears scope and time, so filter values chosen
                    // earlier are not sent with the sort.
                    sort = "-1";
                    scope = "";
                    time = "";
                    pageNo2 = 1; isLoadMore2 = false;   // a new sort or filter starts again at page 1
                    PaiXu(objectName, sort, scope, time);
                }
                break;
            // 离我好近
            case R.id.discip_linear_liwo:
                if (!CommonUtils.isNetWorkConnected(SearchTeacherActivity.this)) {
                    discip_linear_success.setVisibility(View.GONE);
                    discip_linear_fail.setVisibility(View.GONE);
                    Toast.makeText(SearchTeacherActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    discip_paixu.setVisibility(View.GONE);
                    discip_paixu.startAnimation(animation_exit2);
                    sort = "1";
                    scope = "";
                    time = "";
                    pageNo2 = 1; isLoadMore2 = false;
                    PaiXu(objectName, sort, scope, time);
                }

                break;
            // 人气最高
            case R.id.discip_linear_renqi:
                if (!CommonUtils.isNetWorkConnected(SearchTeacherActivity.this)) {
                    discip_linear_success.setVisibility(View.GONE);
                    discip_linear_fail.setVisibility(View.GONE);
                    Toast.makeText(SearchTeacherActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    discip_paixu.setVisibility(View.GONE);
                    discip_paixu.startAnimation(animation_exit2);
                    sort = "2";
                    scope = "";
                    time = "";
                    pageNo2 = 1; isLoadMore2 = false;
                    PaiXu(objectName, sort, scope, time);
                }
                break;
            // 评论最多
            case R.id.discip_linear_pl:
                if (!CommonUtils.isNetWorkConnected(SearchTeacherActivity.this)) {
                    discip_linear_success.setVisibility(View.GONE);
                    discip_linear_fail.setVisibility(View.GONE);
                    Toast.makeText(SearchTeacherActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    discip_paixu.setVisibility(View.GONE);
                    discip_paixu.startAnimation(animation_exit2);
                    sort = "3";
                    scope = "";
                    time = "";
                    pageNo2 = 1; isLoadMore2 = false;
                    PaiXu(objectName, sort, scope, time);
                }
                break;
            // Each header, for sort, filter or grade, first hides the other panels and then
            // toggles its own. It plays right_in when opening and right_out when closing, setting
            // the visibility before the animation starts.
            case R.id.discip_linear_sequence:
                discip_grade.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.GONE);
                area_listview.setVisibility(View.GONE);
                hori_discip_grade.setVisibility(View.GONE);
                discip_scrollview_shichang.setVisibility(View.GONE);
                horz.setVisibility(View.GONE);
                myView.setVisibility(View.GONE);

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
                final Animation animation_enter3 = AnimationUtils.loadAnimation(this, R.anim.right_in);
                final Animation animation_exit3 = AnimationUtils.loadAnimation(this, R.anim.right_out);
                discip_grade.setVisibility(View.GONE);
                discip_paixu.setVisibility(View.GONE);
                area_listview.setVisibility(View.GONE);
                hori_discip_grade.setVisibility(View.GONE);
                discip_scrollview_shichang.setVisibility(View.GONE);
                horz.setVisibility(View.GONE);
                myView.setVisibility(View.GONE);

                if (discip_shaixuan.getVisibility() == View.VISIBLE) {
                    discip_shaixuan.setVisibility(View.GONE);
                    discip_shaixuan.startAnimation(animation_exit3);
                } else {
                    discip_shaixuan.setVisibility(View.VISIBLE);
                    discip_shaixuan.startAnimation(animation_enter3);
                }
                break;

            case R.id.discip_linear_all:
                final Animation animation_enter1 = AnimationUtils.loadAnimation(this, R.anim.right_in);
                final Animation animation_exit1 = AnimationUtils.loadAnimation(this, R.anim.right_out);
                discip_paixu.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.GONE);
                area_listview.setVisibility(View.GONE);
                hori_discip_grade.setVisibility(View.GONE);
                discip_scrollview_shichang.setVisibility(View.GONE);

                // Refreshes the titles from objectName before the grade panel opens. An empty
                // objectName keeps the current strs.
                if (!StringUtils.isEmpty(objectName)) {
                    getName();
                }

                // Opening the grade panel also hides the horizontal subject picker, meaning horz
                // and myView. Closing it leaves the picker as it is.
                if (discip_grade.getVisibility() == View.GONE) {
                    horz.setVisibility(View.GONE);
                    myView.setVisibility(View.GONE);
                    discip_grade.setVisibility(View.VISIBLE);
                    discip_grade.startAnimation(animation_enter1);
                } else {
                    discip_grade.setVisibility(View.GONE);
                    discip_shaixuan.setVisibility(View.GONE);
                    area_listview.setVisibility(View.GONE);
                    discip_grade.startAnimation(animation_exit1);
                }

                break;

            // Each filter row swaps the filter panel for a picker: the area list here, the
            // horizontal subject picker for 分类, and the time list for 时长. An area or time pick
            // brings the filter panel back by itself.
            case R.id.discip_relative_fanwei:
                discip_shaixuan.setVisibility(View.GONE);
                area_listview.setVisibility(View.VISIBLE);
                break;

            case R.id.discip_relative_fenlei:
                discip_shaixuan.setVisibility(View.GONE);
                hori_discip_grade.setVisibility(View.VISIBLE);
                horz.setVisibility(View.VISIBLE);
                myView.setVisibility(View.VISIBLE);
                break;

            case R.id.discip_relative_shichang:
                discip_scrollview_shichang.setVisibility(View.VISIBLE);
                discip_shaixuan.setVisibility(View.GONE);
                break;

            case R.id.discip_linear_submit:
                // Submit clears sort, so a filter request never carries a sort code chosen
                // earlier.
                sort = "";
                String name = discip_text_obName.getText().toString().trim();

                if (!StringUtils.isEmpty(name)) {
                    // subjectName keeps the last two characters of the label, so a label reading
                    // 初中数学 gives 数学. PaiXu sends this value as subjectID. If the label is empty,
                    // the previous subjectName stays.
                    subjectName = name.substring(name.length() - 2, name.length());
                }

                Animation animation_exit4 = AnimationUtils.loadAnimation(this, R.anim.right_out);
                String obName = discip_text_obName.getText().toString().trim();

                // With no district, no subject and no time chosen, the panel just closes and no
                // request is sent. This is also the state before any pick, since scopeName and
                // time start empty.
                if (StringUtils.isEmpty(scopeName) && StringUtils.isEmpty(obName) && StringUtils.isEmpty(time)) {
                    discip_shaixuan.setVisibility(View.GONE);
                    discip_shaixuan.startAnimation(animation_exit4);

                } else {
                    // The 不限 district carries no id, so scope is sent as the empty string.
                    if (scopeName.equals("不限")) {
                        scope = "";
                    }
                    discip_shaixuan.setVisibility(View.GONE);
                    discip_shaixuan.startAnimation(animation_exit4);
                    pageNo2 = 1; isLoadMore2 = false;
                    PaiXu(objectName, sort, scope, time);
                }

                break;

            case R.id.discip_linear_buxian:
                discip_scrollview_shichang.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                // Each time option hides the time list, reopens the filter panel and stores the
                // code that PaiXu sends as time: -1 for 不限, then 1 to 5 in the order shown. For
                // example, discip_linear_5year stores 3 and shows ：5-8年.
                time = "-1";
                discip_text_shichang.setText("：不限");
                break;

            case R.id.discip_linear_1year:
                discip_scrollview_shichang.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                time = "1";
                discip_text_shichang.setText("：0-3年\t");
                break;

            case R.id.discip_linear_3year:
                discip_scrollview_shichang.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                time = "2";
                discip_text_shichang.setText("：3-5年\t");
                break;

            case R.id.discip_linear_5year:
                discip_scrollview_shichang.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                time = "3";
                discip_text_shichang.setText("：5-8年\t");
                break;

            case R.id.discip_linear_8year:
                discip_scrollview_shichang.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                time = "4";
                discip_text_shichang.setText("：8-10年");
                break;

            case R.id.discip_linear_15year:
                discip_scrollview_shichang.setVisibility(View.GONE);
                discip_shaixuan.setVisibility(View.VISIBLE);
                time = "5";
                discip_text_shichang.setText("：15年以上");
                break;

            // Back closes the screen through AppManager, where onCreate registered it.
            case R.id.left_button:
                AppManager.getAppManager().finishActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Records the tapped index in mPosition1, redraws adapter and replaces the fragment in
        // fragement_discip_all. GridviewClick does the same and then also hides the sort panel.
        mPosition1 = position;
        adapter.notifyDataSetChanged();
        // The loop runs strs.length times, which is three, and each pass commits its own replace
        // with a new fragment. All the fragments get the same strs[position] title, and the one
        // from the last pass stays in the container.
        for (int i = 0; i < strs.length; i++) {
            fragmentDiscipAll = new FragmentDiscipAll();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragement_discip_all, fragmentDiscipAll);
            Bundle b = new Bundle();
            b.putString("MyFragment", strs[position]);
            fragmentDiscipAll.setArguments(b);
            fragmentTransaction.commit();
        }
    }

    /**
     * Fixed catalogue of eight subjects with their icons, in grid order. It appends to cityList,
     * so a second call would duplicate every entry.
     */
    private void setData() {
        CourseItem cityB = new CourseItem();
        cityB.setObjectName("语文");
        cityB.setIv(R.drawable.home_yuwen);
        cityList.add(cityB);

        CourseItem cityH = new CourseItem();
        cityH.setObjectName("数学");
        cityH.setIv(R.drawable.home_shuxue);
        cityList.add(cityH);

        CourseItem cityC = new CourseItem();
        cityC.setObjectName("英语");
        cityC.setIv(R.drawable.home_yingyu);
        cityList.add(cityC);

        CourseItem cityS = new CourseItem();
        cityS.setObjectName("物理");
        cityS.setIv(R.drawable.home_wuli);
        cityList.add(cityS);

        CourseItem cityE = new CourseItem();
        cityE.setObjectName("化学");
        cityE.setIv(R.drawable.home_huaxue);
        cityList.add(cityE);

        CourseItem cityK = new CourseItem();
        cityK.setObjectName("科学");
        cityK.setIv(R.drawable.home_kexue);
        cityList.add(cityK);

        CourseItem cityY = new CourseItem();
        cityY.setObjectName("艺术培训");
        cityY.setIv(R.drawable.home_yishu);
        cityList.add(cityY);

        CourseItem cityQ = new CourseItem();
        cityQ.setObjectName("其他");
        cityQ.setIv(R.drawable.home_qita);
        cityList.add(cityQ);

    }

    private void setGridView() {

        // Makes every item fit in one row. With 8 items, length 100 and a density of 2.0, the grid
        // is 8 * 104 * 2 = 1664 px wide and each column is 200 px. That leaves 4 units per item
        // beyond the column width for the gaps.
        int size = cityList.size();
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);

        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setHorizontalSpacing(5); // 设置列表项水平间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        // NO_STRETCH keeps the columns at itemWidth rather than spreading them over the fixed
        // width. Setting the column count equal to the item count keeps a single row.
        gridView.setNumColumns(size); // 设置列数量=列表集合数

        GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList);
        gridView.setAdapter(adapter);
    }

    /**
     * Grid adapter over cityList that shows each subject's name and icon.
     */
    public class GridViewAdapter extends BaseAdapter {

        private int clickTemp = -1;
        List<CourseItem> list;
        Context context;

        public GridViewAdapter(Context _context, List<CourseItem> _list) {
            list = _list;
            context = _context;
        }

        public void setSeclection(int position) {
            clickTemp = position;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call and ignores convertView. The icon is set as the
         * ImageView's background, not as its image.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View cityView = LayoutInflater.from(context).inflate(R.layout.horz_list_item, null);
            TextView tvCity = (TextView) cityView.findViewById(R.id.list_item_object);
            ImageView iv = (ImageView) cityView.findViewById(R.id.list_item_object_image);

            CourseItem city = list.get(position);
            tvCity.setText(city.getObjectName());
            iv.setBackgroundResource(city.getIv());

            return cityView;
        }

    }

    /**
     * Handles a tap on the vertical grade list: it records the row in mPosition1, redraws adapter
     * and shows the fragment for the chosen title. It also closes the sort panel.
     */
    class GridviewClick implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPosition1 = position;
            adapter.notifyDataSetChanged();
            for (int i = 0; i < strs.length; i++) {
                fragmentDiscipAll = new FragmentDiscipAll();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragement_discip_all, fragmentDiscipAll);
                Bundle b = new Bundle();
                b.putString("MyFragment", strs[position]);
                fragmentDiscipAll.setArguments(b);
                fragmentTransaction.commit();
            }

            discip_paixu.setVisibility(View.GONE);
        }

    }

    // 滚动框item监听器
    class ItemClickListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Handles a tap on a subject grid cell. It rebuilds the three titles from that
            // subject, and setAdapter then gives the horizontal list a new adapter over them.
            CourseItem lineBean1 = (CourseItem) parent.getAdapter().getItem(position);

            strs[0] = "小学" + lineBean1.getObjectName();
            strs[1] = "初中" + lineBean1.getObjectName();
            strs[2] = "高中" + lineBean1.getObjectName();

            setAdapter();

            // mPosition3 takes the grid index here, 0 to 7 for the eight subjects. The horizontal
            // fragment is not replaced on this tap; that waits for a row tap in ListviewClick.
            mPosition3 = position;
            adapter2.notifyDataSetChanged();

        }
    }

    class ListviewClick implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the tapped row to pick strs[position], with the same three-pass replace, but in the
            // horizontal container.
            mPosition3 = position;

            adapter2.notifyDataSetChanged();
            for (int i = 0; i < strs.length; i++) {
                fragmentDiscipAll2 = new FragmentDiscipAll2();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.hori_fragement_discip_all, fragmentDiscipAll2);
                Bundle b = new Bundle();
                b.putString("MyFragment", strs[position]);
                fragmentDiscipAll2.setArguments(b);
                fragmentTransaction.commit();
            }

            discip_paixu.setVisibility(View.GONE);

        }

    }

    /**
     * Gives the vertical list a fresh adapter over the current strs. setAdapter does the same for
     * the horizontal list, and ItemClickListener calls it after a subject change.
     */
    public void newAdaptetr() {
        adapter = new DiscipAllAdapter2(this, strs);
        listView.setAdapter(adapter);
    }

    public void setAdapter() {
        adapter2 = new DiscipAllAdapter2(this, strs);
        listView2.setAdapter(adapter2);
    }

    // 上拉下拉监听器
    private IXListViewListener mIXListViewListener = new IXListViewListener() {
        // 下拉
        public void onRefresh() {
            // Pull down restarts the keyword list at page 1, and onOk then replaces its rows.
            isLoadMore = false;
            pageNo = 1;
            getNearTeacher(content);
        }

        // 上拉
        public void onLoadMore() {
            // Pull up asks for the next page, which onOk appends. From page 1 this requests page
            // 2.
            isLoadMore = true;
            // 加载之后的一页
            pageNo++;
            getNearTeacher(content);
        }
    };

    // 上拉下拉监听器 筛选
    private IXListViewListener mIXListViewListener2 = new IXListViewListener() {
        // 下拉
        public void onRefresh() {
            // Pull down resends the current sort and filter values from page 1, replacing the
            // filtered rows.
            isLoadMore2 = false;
            pageNo2 = 1;
            PaiXu(objectName, sort, scope, time);
        }

        // 上拉
        public void onLoadMore() {
            // Pull up requests the next filtered page with the same sort, scope and time, and onOk
            // appends it.
            isLoadMore2 = true;
            // 加载之后的一页
            pageNo2++;
            PaiXu(objectName, sort, scope, time);
        }
    };

    // 寻找附近的老师
    boolean isFirst = true;

    /**
     * Requests one page of teachers for the keyword. isFirst stays true until the first successful
     * response, so only calls made before then show the loading dialog. If the first request
     * fails, the next call shows a new dialog.
     */
    private void getNearTeacher(String content) {
        if (isFirst) {
            progressDialog = new Dialog(SearchTeacherActivity.this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.mydialog);
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView loadingText = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            loadingText.setText("请稍等...");
            progressDialog.show();
        }

        RequestParams params = new RequestParams();
        params.put("x", longitude);
        params.put("y", latitude);
        // The keyword is left out when content is empty. isnear is always sent as 0.
        if (!StringUtils.isEmpty(content)) {
            params.put("keyword", content);
        }
        params.put("isnear", "0");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        HttpUtil.startHttpList(SearchTeacherActivity.this,
                "http://203.0.113.10:8700/shop_gateway/action/teacher/BySubject", params,
                new HttpListCallBack() {

                    @Override
                    public void onOk(JSONArray array) {

                        // A short page ends paging. With pageSize 10, a 7-row page turns pull to
                        // load off, while exactly 10 rows keeps it on, so the next pull may return
                        // an empty page.
                        if (array.length() < pageSize) {
                            discip_listview.setPullLoadEnable(false);
                        } else {
                            discip_listview.setPullLoadEnable(true);
                        }
                        list = new ArrayList<NearTeacher>();
                        for (int i = 0; i < array.length(); i++) {
                            NearTeacher discip = new NearTeacher();
                            JSONObject json = array.optJSONObject(i);
                            // The teacher object is read under the teacher key as a string and
                            // then parsed. If parsing fails, the bean keeps only the counts and
                            // distance read below.
                            String teacher = json.optString("teacher");
                            try {
                                JSONObject j = new JSONObject(teacher);
                                discip.setUrl(j.optString("avatar"));
                                discip.setName(j.optString("name"));
                                discip.setId(j.optString("id"));
                                discip.setSubject(j.optString("subject"));
                                discip.setYear(j.optString("teachingYear"));
                                discip.setX(j.optString("x"));
                                discip.setY(j.optString("y"));
                                discip.setAddress(j.optString("teachingAddress"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            discip.setCommentCount(json.optString("commentCount"));
                            discip.setTestifyCount(json.optString("testifyCount"));
                            discip.setDistance(json.optString("distance"));
                            list.add(discip);
                        }
                        // Only the first response can show the empty panel. Later empty pages
                        // leave the panels as they are, and any non-empty page shows the result
                        // panel.
                        if (isFirst) {
                            if (array.length() == 0) {
                                discip_linear_success.setVisibility(View.GONE);
                                discip_linear_fail.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                        }
                        isFirst = false;
                        if (array.length() > 0) {
                            discip_linear_success.setVisibility(View.VISIBLE);
                            discip_linear_fail.setVisibility(View.GONE);
                        }

                        // A load more appends to the adapter's rows, while a refresh or first load
                        // replaces them.
                        if (isLoadMore == true) {
                            discipTeacherAdapter.addList(list);
                        } else {
                            discipTeacherAdapter.setList(list);
                        }
                        stopListRefresh();
                    }

                    @Override
                    public void onFail() {
                        // A failure closes the dialog and lets go of the pull indicator; a failed
                        // next page is asked for again by the next load more. Rows and panels are
                        // left as they are.
                        if (isLoadMore) {
                            pageNo--;
                        }
                        stopListRefresh();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // Ends whichever indicator the current request started: the load-more footer,
                    // or the refresh header, which also gets the 刚刚 stamp.
                    void stopListRefresh() {
                        if (isLoadMore == true) {
                            discip_listview.stopLoadMore();
                        } else {
                            discip_listview.stopRefresh();
                            discip_listview.setRefreshTime("刚刚");
                        }
                    }
                });
    }

    // 寻找附近的老师 筛选
    boolean isFirst2 = true;

    /**
     * Requests one page of sorted or filtered teachers at pageNo2, using the current city,
     * subject, sort, scope, time and keyword. It shows the dialog on the same isFirst check as
     * getNearTeacher. isFirst2 governs its empty panel and the dismiss on success.
     */
    private void PaiXu(final String subjectID, String sort, String scope, String time) {
        if (isFirst) {
            progressDialog = new Dialog(SearchTeacherActivity.this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.mydialog);
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView loadingText = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            loadingText.setText("请稍等...");
            progressDialog.show();
        }

        RequestParams params = new RequestParams();
        // city is always sent: the intent's cityId, or an empty string when none was given.
        if (StringUtils.isEmpty(cityId)) {
            params.put("city", "");
        }
        if (!StringUtils.isEmpty(cityId)) {
            params.put("city", cityId);
        }

        // The subjectID sent comes from the subjectName field that submit sets, which starts
        // empty.
        params.put("subjectID", subjectName);
        params.put("sort", sort);
        params.put("scope", scope);
        params.put("time", time);
        params.put("isnear", "0");

        if (!StringUtils.isEmpty(content)) {
            params.put("keyword", content);
        }

        params.put("x", longitude);
        params.put("y", latitude);
        params.put("pageNo", pageNo2);
        params.put("pageSize", pageSize);
        HttpUtil.startHttpList(SearchTeacherActivity.this,
                "http://203.0.113.10:8700/shop_gateway/action/teacher/BySubject", params,
                new HttpListCallBack() {

                    @Override
                    public void onOk(JSONArray array) {

                        if (array.length() < pageSize) {
                            discip_listview_shaixuan.setPullLoadEnable(false);
                        } else {
                            discip_listview_shaixuan.setPullLoadEnable(true);
                        }
                        // A successful response shows the filtered list and hides the keyword
                        // list. Nothing in this class switches back.
                        discip_listview_shaixuan.setVisibility(View.VISIBLE);
                        discip_listview.setVisibility(View.GONE);
                        list2 = new ArrayList<Discipline2>();
                        for (int i = 0; i < array.length(); i++) {
                            Discipline2 hotBean = new Discipline2();
                            JSONObject json = array.optJSONObject(i);
                            String teacher = json.optString("teacher");
                            try {
                                JSONObject j = new JSONObject(teacher);
                                hotBean.setUrl(j.optString("avatar"));
                                hotBean.setId(j.optString("id"));
                                hotBean.setName(j.optString("name"));
                                hotBean.setYear(j.optString("teachingYear"));
                                hotBean.setSubject(j.optString("subject"));
                                hotBean.setAddress(j.optString("teachingAddress"));
                                hotBean.setX(j.optString("x"));
                                hotBean.setY(j.optString("y"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hotBean.setTestifyCount(json.optString("testifyCount"));
                            hotBean.setCommentCount(json.optString("commentCount"));
                            hotBean.setDistance(json.optString("distance"));
                            list2.add(hotBean);
                        }
                        // Only this list's first response can show the empty panel and dismiss the
                        // dialog. Non-empty pages also hide the network-failure panel.
                        if (isFirst2) {
                            if (array.length() == 0) {
                                discip_linear_success.setVisibility(View.GONE);
                                discip_linear_internetfail.setVisibility(View.GONE);
                                discip_linear_fail.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                        }
                        isFirst2 = false;
                        if (array.length() > 0) {
                            discip_linear_success.setVisibility(View.VISIBLE);
                            discip_linear_fail.setVisibility(View.GONE);
                            discip_linear_internetfail.setVisibility(View.GONE);
                        }
                        // A load more appends to discipTeacherAdapter2; a refresh, or a new sort
                        // or submit (which reset isLoadMore2), replaces its rows.
                        if (isLoadMore2 == true) {
                            discipTeacherAdapter2.addList(list2);
                        } else {
                            discipTeacherAdapter2.setList(list2);
                        }
                        stopListRefresh();
                    }

                    @Override
                    public void onFail() {
                        if (isLoadMore2) {
                            pageNo2--;
                        }
                        stopListRefresh();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // Stops the footer after a load more, and otherwise stops the header and
                    // stamps it 刚刚, matching the request that just ended.
                    void stopListRefresh() {
                        if (isLoadMore2 == true) {
                            discip_listview_shaixuan.stopLoadMore();
                        } else {
                            discip_listview_shaixuan.stopRefresh();
                            discip_listview_shaixuan.setRefreshTime("刚刚");
                        }
                    }
                });
    }

    /**
     * Loads the districts for the given city id into the area picker, using a fixed default id
     * when the id is empty.
     */
    private void getArea(String city) {
        RequestParams params = new RequestParams();

        if (StringUtils.isEmpty(city)) {
            params.put("cityID", "440300");
        } else {
            params.put("cityID", city);
        }

        HttpUtil.startHttpList(app, "http://203.0.113.10:8700/shop_gateway/action/public/areaList", params,
                new HttpListCallBack() {

            @Override
            public void onOk(JSONArray array) {

                // The list is rebuilt on each success with 不限 first, so area rows are one position
                // behind the response array: response item 0 becomes list row 1.
                area_list = new ArrayList<AreaBean>();
                AreaBean bean1 = new AreaBean();
                bean1.setName("不限");

                area_list.add(bean1);

                for (int i = 0; i < array.length(); i++) {
                    AreaBean bean = new AreaBean();
                    JSONObject json = array.optJSONObject(i);
                    bean.setName(json.optString("area"));
                    bean.setId(json.optString("areaid"));
                    area_list.add(bean);
                }

                // Pushes the rebuilt list into the area picker's adapter, replacing its earlier
                // rows.
                area_adapter.setList(area_list);

            }

            // A failure leaves the picker with its previous rows, and no retry is made.
            @Override
            public void onFail() {
            }
        });
    }
}
