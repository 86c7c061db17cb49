/*
 * Shows the student's booked courses in a paged pull-to-refresh list, with an empty state whose
 * buttons open the nearby-institution and nearby-teacher searches. The pull listener sets
 * isLoadMore and pageNo, then calls getData. getData requests one page, and its callback replaces
 * or appends the adapter's rows and stops the matching list indicator; a failed load-more steps
 * pageNo back. Becoming visible with a view, or being visible when initData runs, starts a page-1
 * refresh. Each row opens the course details or, after a confirm dialog, asks the server to delete
 * the booking and drops that row when the reply code is "0".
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
import com.bralevo.student.activity.NearClassActivity;
import com.bralevo.student.activity.NearTeacherActivity;
import com.bralevo.student.activity.YuYueCourseDetailsActivity;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.model.MyCourse;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.ui.dialog.ConfirmDialog;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约
 * 
 */
public class FragmentCourseYuYue extends MainFragment implements View.OnClickListener,OnRefreshListener{
	/**
	 * Rows parsed from the latest response only; rebuilt on every non-empty page and then handed
	 * to the adapter.
	 */
	private List<MyCourse> list = null;
	private CourseYuyueAdapter adapter;
	private XListView listView;
	private List<String> yuyueList;
	private LinearLayout course_yuyue_linear_fail;
	private Button btn_yuyue_searchfor_class;
	private Button btn_yuyue_searchfor_teacher;
	/**
	 * Coordinates read once in initView as strings (empty when absent) and passed unchanged to
	 * both nearby searches.
	 */
	private String latitude;
	private String longitude;
	private LinearLayout course_yuyue_linear_internetfail;
	/**
	 * Set to false only after a non-empty page; while true, getData shows the blocking progress
	 * dialog.
	 */
	boolean isFirst = true; // 是否是第一次加载
	private Dialog progressDialog;
	/**
	 * Tells the shared callback whether to append rows and stop the footer, or replace rows and
	 * stop the header; the pull listener sets it before each getData.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page being requested, starting at 1; onLoadMore advances it before the request and onFail
	 * steps it back, so the next pull asks for the same page again.
	 */
	private int pageNo = 1;
	/**
	 * Rows requested per page; a reply shorter than this marks the last page.
	 */
	private int pageSize=10;
	@Override
	protected int layoutResId() {
			return R.layout.fragment_yuyue;
	}

	@Override
	protected void initData() {
		// a page shown before it was attached loads once its view exists
		if (getUserVisibleHint()) getData();
	}

	@Override
	protected void initView() {
		// Coordinates are stored in fields here and read by both click listeners at click time.
		SharedPreferences sp = getActivity().getSharedPreferences("LatLongitude", getActivity().MODE_PRIVATE);
		latitude=sp.getString("latitude", "");
		longitude=sp.getString("longitude", "");
		listView = (XListView) layout.findViewById(R.id.yuyue_listview);
		course_yuyue_linear_fail = (LinearLayout) layout.findViewById(R.id.course_yuyue_linear_fail);
		btn_yuyue_searchfor_class = (Button) layout.findViewById(R.id.btn_yuyue_searchfor_class);
		btn_yuyue_searchfor_class.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(app,NearClassActivity.class);
				Bundle bundle=new Bundle();
				// The two search buttons differ only in the target activity and the title key;
				// city is always sent empty.
				bundle.putString("class", "附近机构");
				bundle.putString("city", "");
				bundle.putString("latitude", latitude);
				bundle.putString("longitude",longitude);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		
		btn_yuyue_searchfor_teacher=(Button) layout.findViewById(R.id.btn_yuyue_searchfor_teacher);
		btn_yuyue_searchfor_teacher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(app,NearTeacherActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("teacher", "附近教师");
				bundle.putString("city", "");
				bundle.putString("latitude", latitude);
				bundle.putString("longitude",longitude);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		
		course_yuyue_linear_internetfail=(LinearLayout) layout.findViewById(R.id.course_yuyue_linear_internetfail);
		// Load-more starts enabled; onOk turns it on or off once a page's size is known.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// Pulls go through mIXListViewListener, which sets the paging state that getData's
		// callback reads.
		listView.setXListViewListener(mIXListViewListener);
		// 实例化适配器
		adapter = new CourseYuyueAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * With no network, both the list and the empty state are hidden and only a toast is shown,
	 * with no request made.
	 */
	private void getData() {
        // 没网时隐藏列表并提示网络不可用
        if (! CommonUtils.isNetWorkConnected(getActivity())) {
            listView.setVisibility(View.GONE);
            course_yuyue_linear_fail.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        } else {
            // Only the first load blocks with a cancellable dialog; later pulls use the list's own
            // header or footer indicator.
            if (isFirst) {
            	progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
            	progressDialog.setContentView(R.layout.mydialog);
            	progressDialog.setCancelable(true);
            	progressDialog.getWindow().setBackgroundDrawableResource(
            			android.R.color.transparent);
            	TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            	msg.setText("请稍等...");
            	progressDialog.show();
            }
            RequestParams params = new RequestParams();
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
         // 引用封装的HttpUtil
            HttpUtil.startHttpList(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/course/mystudent", params,new HttpUtil.HttpListCallBack() {
            	@Override
				public void onOk(JSONArray array) {
					if (array.length() != 0) {
						// Example: with pageSize 10, a 7-row reply means no further page, so the
						// footer is turned off; exactly 10 rows keeps it on.
						if(array.length()<pageSize){
            				listView.setPullLoadEnable(false);
            			}else{
            				listView.setPullLoadEnable(true);
            			}
						// optString returns an empty string for a missing key, so absent fields
						// reach the adapter as empty strings rather than null.
						list = new ArrayList<MyCourse>();
						for (int i = 0; i <array.length(); i++) {
							MyCourse course = new MyCourse();
							JSONObject json=array.optJSONObject(i);
							course.setId(json.optString("id"));
							course.setCourseId(json.optString("course_id"));
							course.setUrl(json.optString("cover_url"));
							course.setName(json.optString("name"));
							course.setGrade(json.optString("section"));
							course.setPrice(json.optString("price"));
							course.setObjectName(json.optString("subjectName"));
							course.setTime(json.optString("end_time"));
							course.setStratTime(json.optString("start_time"));
							course.setCourseTime(json.optString("times"));
							course.setDuration(json.optString("duration"));
							course.setAddress(json.optString("address"));
							course.setTotal(json.optString("total"));
							course.setNums(json.optString("nums"));
							list.add(course);
						}
						if (isFirst) {
							progressDialog.dismiss();
						}
						// Set only here, after a non-empty page, so an empty first reply shows the
						// dialog again on the next load.
						isFirst = false;
						if(array.length()==0){
				                listView.setVisibility(View.GONE);
				                course_yuyue_linear_internetfail.setVisibility(View.GONE);
				                course_yuyue_linear_fail.setVisibility(View.VISIBLE);	
						}
						if(array.length()>0){
				            listView.setVisibility(View.VISIBLE);
				            course_yuyue_linear_fail.setVisibility(View.GONE);
				            course_yuyue_linear_internetfail.setVisibility(View.GONE);
						}
						// Load-more appends the new page after the rows already shown; a refresh
						// replaces them with page 1.
						if (isLoadMore) {
							adapter.addList(list);
						} else {
							adapter.setList(list);
						}
						stopListRefresh();
					}else{
						// 空页结束分页；加载更多为空时保留已有列表
						if (!isLoadMore) {
				                listView.setVisibility(View.GONE);
				                course_yuyue_linear_internetfail.setVisibility(View.GONE);
				                course_yuyue_linear_fail.setVisibility(View.VISIBLE);												    
						}
						listView.setPullLoadEnable(false);
						stopListRefresh();
					}
	                // Runs after both branches, so the dialog also closes on an empty reply, where
	                // isFirst stays true.
	                if(progressDialog.isShowing()){
	                    progressDialog.dismiss();
	            	}
				}

				@Override
				public void onFail() {
					// 加载更多失败时退回页码，下次重新请求这一页
					if (isLoadMore) {
						pageNo -= 1;
					}
					stopListRefresh();
		            if (progressDialog.isShowing()) {
		            	progressDialog.dismiss();
		            }											
				}
				// Stops whichever indicator the current pull started: the footer for load-more, or
				// the header, with its time label reset, for refresh.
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
// 删除预约
    private void delete(final int position,String id) {
        // Sends the booking id to the delete endpoint; position is the adapter index captured when
        // the row was bound, and the server's msg is toasted whatever the code.
        if (! CommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        } else{
        		RequestParams params = new RequestParams();
        		params.put("id", id);
				HttpUtil.startHttp(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/course/deleteStudent", params,
						new HttpUtil.HttpCallBack() {

							@Override
							public void onOk(JSONObject obj) {
								String code=obj.optString("code");
								String msg=obj.optString("msg");
								// Any other code, including a missing one read as an empty string,
								// keeps the row.
								if(code.equals("0")){
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
										adapter.deleteItem(position);
								}else{
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								}
								
								}

							@Override
							public void onFail() {
							}
						});     
        }
    }

    /**
     * Paging state is set before getData so the shared callback knows whether to append or
     * replace; for example, a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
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
			pageNo += 1;
			getData();
		}
	};

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Binds MyCourse rows through a view holder; myList and context come from ListItemAdapter.
	 */
	class CourseYuyueAdapter extends ListItemAdapter<MyCourse> {
		public CourseYuyueAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflate and look up the child views only for a new row; a recycled row reuses the
			// Holder stored in its tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.adapter_course_yuyue,
						null);
				holder.course_yuyue_image = (ImageView) convertView.findViewById(R.id.course_yuyue_image);
				holder.hotcourse_title = (TextView) convertView.findViewById(R.id.course_yuyue_title);
				holder.hotcourse_gride = (TextView) convertView.findViewById(R.id.course_yuyue_gride);
				holder.hotcourse_object = (TextView) convertView.findViewById(R.id.course_yuyue_object);
				holder.hotcourse_money = (TextView) convertView.findViewById(R.id.course_yuyue_money);
				holder.hotcourse_data = (TextView) convertView.findViewById(R.id.course_yuyue_data);
				holder.yuyue_delete=(LinearLayout) convertView.findViewById(R.id.yuyue_delete);
				holder.yuyue_course_linear=(LinearLayout) convertView.findViewById(R.id.yuyue_course_linear);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final MyCourse bean = myList.get(position);
			// Listeners are reattached on every bind so a recycled row acts on its current course,
			// not the one it showed before.
			holder.yuyue_course_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent(bean.getCourseId());
				}
			});
			// Deletion waits for the confirm dialog, which the back key cannot dismiss; only a
			// result text of "1" sends the request.
			holder.yuyue_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 确认删除
					ConfirmDialog.OnSureClickListener lis = new ConfirmDialog.OnSureClickListener() {
						@Override
						public void getText(String text,int requestCode) {
							if (text.equals("1"))
								delete(position,bean.getId());		
						}
					};
					Dialog dialog = new ConfirmDialog(getActivity(), lis, R.style.auth_dialog);
					dialog.setCancelable(false);
					dialog.show();
				}
			});
			// 字段为空时清空，复用的行不留上一条的内容
			if(!StringUtils.isEmpty(bean.getUrl())){
				// The cover value is appended to the gateway base to form the image address.
				ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+bean.getUrl(),holder.course_yuyue_image);
			}else{
				// Cancelling first keeps an earlier load for this recycled view from filling the
				// image after it is cleared.
				ImageTools.getImageLoader().cancelDisplayTask(holder.course_yuyue_image);
				holder.course_yuyue_image.setImageDrawable(null);
			}
			if(!StringUtils.isEmpty(bean.getName())){
				holder.hotcourse_title.setText(bean.getName());
			}else{
				holder.hotcourse_title.setText("");
			}
			if(!StringUtils.isEmpty(bean.getGrade())){
				holder.hotcourse_gride.setText(bean.getGrade());
			}else{
				holder.hotcourse_gride.setText("");
			}
			if(!StringUtils.isEmpty(bean.getObjectName())){
				holder.hotcourse_object.setText(bean.getObjectName());
			}else{
				holder.hotcourse_object.setText("");
			}
			// Shows start and end only when both are present; for example, "09:00" and "10:30"
			// give "09:00-10:30". Otherwise the field is blanked.
			if(!StringUtils.isEmpty(bean.getTime())&&!StringUtils.isEmpty(bean.getStratTime())){
				holder.hotcourse_data.setText(bean.getStratTime()+"-"+bean.getTime());
			}else{
				holder.hotcourse_data.setText("");
			}
			if(!StringUtils.isEmpty(bean.getPrice())){
				// Example: a price of "50" is shown as "¥50".
				holder.hotcourse_money.setText("¥"+bean.getPrice());
			}else{
				holder.hotcourse_money.setText("");
			}
			return convertView;
		}
		class Holder {
			ImageView course_yuyue_image;
			TextView hotcourse_title;
			TextView hotcourse_gride;
			TextView hotcourse_object;
			TextView hotcourse_data;
			TextView hotcourse_money;
			LinearLayout yuyue_delete;
			LinearLayout yuyue_course_linear;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView is null before the view is built; initData covers that case, so the refresh
		// still happens.
		if (isVisibleToUser && getView() != null) {
			mIXListViewListener.onRefresh();
		}
	}

	@Override
	public void onLoadingMore() {
	}

	/**
	 * Opens the details with the course id, not the booking id that delete uses.
	 */
	private void intent(String id) {
		Intent intent = new Intent(getActivity(), YuYueCourseDetailsActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
}

}
