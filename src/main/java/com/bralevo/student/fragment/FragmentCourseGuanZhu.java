/*
 * Shows a pageable, pull-to-refresh list of courses fetched from a remote gateway, and lets the
 * user open a course's details or jump to the nearby-class and nearby-teacher search screens.
 * Becoming visible triggers a refresh through the same listener the list uses, and both refresh
 * and load-more go through getData. getData shares pageNo, isLoadMore and isFirst with the request
 * callbacks. Each response page is parsed into MyGuanZhu items that either replace or extend the
 * adapter's rows, depending on isLoadMore. The row count decides whether the list, the empty panel
 * and the load-more switch are shown.
 */
package com.bralevo.student.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.CourseDetailActivity;
import com.bralevo.student.activity.NearClassActivity;
import com.bralevo.student.activity.NearTeacherActivity;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.model.MyGuanZhu;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCourseGuanZhu extends MainFragment implements View.OnClickListener, OnRefreshListener {
	private CourseGuanZhuAdapter adapter;
	private XListView listView;
	/**
	 * Holds only the most recently parsed page; the adapter keeps the rows accumulated across
	 * pages.
	 */
	private List<MyGuanZhu> list = null;
	private List<String> guanzhuList;
	private LinearLayout course_guanzhu_linear_fail;
	private Button btn_guanzhu_searchfor_class;
	/**
	 * Read once in initView from the "LatLongitude" preferences, as "" when nothing was stored,
	 * and passed on unchanged as strings to the search screens.
	 */
	private String latitude;
	private String longitude;
	private String courseDetailActivity;
    /**
     * Stays true until the first non-empty response arrives; while it is true, every request opens
     * a new progress dialog.
     */
    boolean isFirst = true;
	private LinearLayout course_guanzhu_linear_internetfail;
	private Button btn_guanzhu_searchfor_teacher;
	private Dialog progressDialog;


	/**
	 * Set by the list listener before each getData call. The callbacks read it to choose between
	 * appending and replacing rows, and to pick which list indicator to stop.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page numbers start at 1: a refresh resets pageNo to 1 and each load-more adds one. pageSize
	 * is sent with every request and is also the threshold for detecting the last page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected int layoutResId() {
		return R.layout.fragment_guanzhu;
	}

	@Override
	protected void initData() {
		// a page shown before it was attached loads once its view exists
		if (getUserVisibleHint()) getData();
	}

	@Override
	protected void initView() {
		// Coordinates are read only here, so values stored after the view is built are not seen
		// until initView runs again.
		SharedPreferences sp = getActivity().getSharedPreferences("LatLongitude", Context.MODE_PRIVATE);
		latitude = sp.getString("latitude", "");
		longitude = sp.getString("longitude", "");
		listView = (XListView) layout.findViewById(R.id.guanzhu_listview);
		course_guanzhu_linear_fail = (LinearLayout) layout.findViewById(R.id.course_guanzhu_linear_fail);
		btn_guanzhu_searchfor_class = (Button) layout.findViewById(R.id.btn_guanzhu_searchfor_class);
		btn_guanzhu_searchfor_class.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The nearby search gets a label under "class", an empty city and the stored
                // coordinates; the teacher button below builds the same extras under "teacher".
                Intent intent = new Intent(app, NearClassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("class", "附近机构");
				bundle.putString("city", "");
				bundle.putString("latitude", latitude);
				bundle.putString("longitude", longitude);
				intent.putExtras(bundle);
				startActivity(intent);
		        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
		btn_guanzhu_searchfor_teacher = (Button) layout.findViewById(R.id.btn_guanzhu_searchfor_teacher);
		btn_guanzhu_searchfor_teacher.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
				Intent intent = new Intent(app, NearTeacherActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("teacher", "附近教师");
				bundle.putString("city", "");
				bundle.putString("latitude", latitude);
				bundle.putString("longitude", longitude);
				intent.putExtras(bundle);
				startActivity(intent);
		        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
		course_guanzhu_linear_internetfail = (LinearLayout) layout.findViewById(R.id.course_guanzhu_linear_internetfail);
		// Load-more starts enabled; onOk later switches it on or off according to each page's
		// length.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);
		adapter = new CourseGuanZhuAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		    isLoadMore = false;
			pageNo = 1;
			getData();
		}

		@Override
		public void onLoadMore() {
		    isLoadMore = true;
			// After a refresh and two load-mores, pageNo is 3, and that value goes out in the
			// request.
			pageNo = pageNo + 1;
			getData();

		}
	};

	@Override
	public void onLoadingMore() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Data is fetched each time the fragment becomes visible, from page 1 as a refresh.
		if (isVisibleToUser && getView() != null) {
		    // Going through onRefresh resets paging to page 1, so the adapter's rows are replaced
		    // rather than extended.
		    mIXListViewListener.onRefresh();
		}
	}

	private void getData() {
        // Without a network connection, both the list and the empty panel are hidden and only a
        // toast is shown. No request is made, so no callback runs and no list indicator is stopped
        // here.
        if (!CommonUtils.isNetWorkConnected(getActivity()))
        {
            listView.setVisibility(View.GONE);
            course_guanzhu_linear_fail.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        }else
        {
            // The blocking dialog appears only until the first non-empty page; later loads rely on
            // the list's own pull indicators.
            if (isFirst)
            {
                progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
                progressDialog.setContentView(R.layout.mydialog);
                progressDialog.setCancelable(true);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView msg = (TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg);
                msg.setText("请稍等...");
                progressDialog.show();
            }
            // The request carries a fixed type value plus the current page number and page size.
            RequestParams params=new RequestParams();
            params.put("type", "3");
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);

            HttpUtil.startHttpList(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/public/attention", params, new HttpUtil.HttpListCallBack() {

                @Override
                public void onOk(JSONArray array)
                {
                    if (array.length()!=0)
                    {
                        // A page shorter than pageSize counts as the
                        // last page, so pull-to-load is turned off. For example, 7 rows on page 2
                        // end paging, while 10 rows keep it on.
                        if (array.length()<pageSize)
                        {
                            listView.setPullLoadEnable(false);
                        }else
                        {
                            listView.setPullLoadEnable(true);
                        }
                        // A fresh list is built for each response, so addList receives only the
                        // new page's rows.
                        list=new ArrayList<MyGuanZhu>();
                        for(int i=0;i<array.length();i++){
                            MyGuanZhu guanZhu=new MyGuanZhu();
                            // optString yields "" for a missing key, so absent fields become empty
                            // strings that the adapter treats as blank.
                            JSONObject json = array.optJSONObject(i);
                            guanZhu.setUrl(json.optString("cover_url"));
                            guanZhu.setId(json.optString("id"));
                            guanZhu.setName(json.optString("name"));
                            guanZhu.setGrade(json.optString("section"));
                            guanZhu.setPrice(json.optString("price"));
                            guanZhu.setObjectName(json.optString("subjectName"));
                            guanZhu.setEndtime(json.optString("end_time"));
                            guanZhu.setStarttime(json.optString("start_time"));
                            list.add(guanZhu);
                        }
                        if (isFirst)
                        {
                            if (array.length()==0)
                            {
                                listView.setVisibility(View.GONE);
                                course_guanzhu_linear_internetfail.setVisibility(View.GONE);
                                course_guanzhu_linear_fail.setVisibility(View.VISIBLE);
                            }
                            // The dialog is closed on the first non-empty page; the isShowing
                            // check after the branch handles the empty-response case.
                            progressDialog.dismiss();
                        }
                        // From now on, requests no longer open a progress dialog.
                        isFirst = false;
                        if (array.length() > 0)
                        {
                            listView.setVisibility(View.VISIBLE);
                            course_guanzhu_linear_fail.setVisibility(View.GONE);
                            course_guanzhu_linear_internetfail.setVisibility(View.GONE);
                        }
                        // A load-more appends the page to the existing rows, while a refresh or
                        // first load replaces them.
                        if (isLoadMore) {
                            adapter.addList(list);
                        } else {
                            adapter.setList(list);
                        }
                        stopListRefresh();
                    }else {
                        // An empty page ends paging. Only an empty first page or refresh hides the
                        // list for the empty panel; an empty next page keeps the rows shown.
                        if (!isLoadMore)
                        {
                        listView.setVisibility(View.GONE);
                        course_guanzhu_linear_internetfail.setVisibility(View.GONE);
                        course_guanzhu_linear_fail.setVisibility(View.VISIBLE);
                        }
                        listView.setPullLoadEnable(false);
                        stopListRefresh();
                    }
                    // This check closes a dialog that is still open when the first response was
                    // empty, since that path skips the dismissal above.
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFail() {
                    // A failed load-more steps pageNo back, so the next one asks for the same page.
                    if (isLoadMore)
                    {
                        pageNo = pageNo - 1;
                    }
                    stopListRefresh();
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }

                // Ends the indicator that matches the request kind. Only a refresh also sets the
                // list's refresh-time label to a fixed text.
                void stopListRefresh() {
                    if (isLoadMore) {
                    listView.stopLoadMore();
                        } else {
                    listView.stopRefresh();
                    listView.setRefreshTime("刚刚");

                    }
                }
            });
        }
	}
	//进入课程详情页面
    private void intent(String id){
    	// Passes the course id together with a marker extra whose key and value are both the
    	// fragment's class name.
    	Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id",id);
		bundle.putString("FragmentCourseGuanZhu","FragmentCourseGuanZhu");
		intent.putExtras(bundle);
		startActivity(intent);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
	// 适配器类
	class CourseGuanZhuAdapter extends ListItemAdapter<MyGuanZhu> {
		public CourseGuanZhuAdapter(Context context) {
            super(context);
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			// A new row inflates its views once and caches them in a Holder stored as the view's
			// tag; a recycled row reads them back from the tag.
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(context, R.layout.adapter_course_guanzhu, null);
				holder.course_guanzhu_image = (ImageView) convertView.findViewById(R.id.course_guanzhu_image);
				holder.hotcourse_title = (TextView) convertView.findViewById(R.id.course_guanzhu_title);
				holder.hotcourse_gride = (TextView) convertView.findViewById(R.id.course_guanzhu_gride);
				holder.hotcourse_object = (TextView) convertView.findViewById(R.id.course_guanzhu_object);
				holder.hotcourse_money = (TextView) convertView.findViewById(R.id.course_guanzhu_price);
				holder.hotcourse_data = (TextView) convertView.findViewById(R.id.course_guanzhu_data);
				holder.course_guanzhu_state = (TextView) convertView.findViewById(R.id.course_guanzhu_state);
				holder.yuyue_coursegz_linear = (LinearLayout) convertView.findViewById(R.id.yuyue_coursegz_linear);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			final MyGuanZhu bean=myList.get(position);
			// The listener is reset on every bind, so a recycled row opens the course of its
			// current item, not of an earlier one.
			holder.yuyue_coursegz_linear.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                	//进入课程详情界面
                	intent(bean.getId());
                }
            });
			if (!StringUtils.isEmpty(bean.getUrl()))
            {
			    // cover_url holds a path appended to the gateway base address before the loader
			    // fetches it.
			    ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway" + bean.getUrl(), holder.course_guanzhu_image);
            }else
            {
			    // An empty field clears what a recycled row still shows from its previous item.
			    ImageTools.getImageLoader().cancelDisplayTask(holder.course_guanzhu_image);
			    holder.course_guanzhu_image.setImageDrawable(null);
            }

			// Each text field is set to "" when the value is empty, so a recycled row keeps no
			// text from its previous item.
			if (!StringUtils.isEmpty(bean.getName()))
            {
			holder.hotcourse_title.setText(bean.getName());
            }else
            {
			holder.hotcourse_title.setText("");
            }
			if (!StringUtils.isEmpty(bean.getGrade()))
            {
			holder.hotcourse_gride.setText(bean.getGrade());
            }else
            {
			holder.hotcourse_gride.setText("");
            }
			if (!StringUtils.isEmpty(bean.getObjectName()))
            {
			holder.hotcourse_object.setText(bean.getObjectName());
            }else
            {
			holder.hotcourse_object.setText("");
            }
			// The date range is shown only when both ends are present, for example a start of
			// "9:00" and an end of "10:30" give "9:00-10:30"; if either is missing, the field is
			// cleared.
			if (!StringUtils.isEmpty(bean.getEndtime()) && !StringUtils.isEmpty(bean.getStarttime()))
            {
	            holder.hotcourse_data.setText(bean.getStarttime()+"-"+bean.getEndtime());
            }else
            {
	            holder.hotcourse_data.setText("");
            }
			if (!StringUtils.isEmpty(bean.getPrice()))
            {
	            // The price is prefixed with a yen sign, so "120" shows as "¥120".
	            holder.hotcourse_money.setText("¥"+bean.getPrice());
            }else
            {
	            holder.hotcourse_money.setText("");
            }
			// Every row gets the same fixed status text whatever the response holds.
			holder.course_guanzhu_state.setText("已关注");
			return convertView;
		}

			/**
			 * Caches the row's child views so that getView avoids repeated findViewById calls on
			 * recycled rows.
			 */
			class Holder {
				ImageView course_guanzhu_image;
				TextView hotcourse_title;
				TextView hotcourse_gride;
				TextView hotcourse_money;
				TextView hotcourse_data;
				TextView hotcourse_object;
				TextView course_guanzhu_state;
				LinearLayout yuyue_coursegz_linear;
			}
	}
}
