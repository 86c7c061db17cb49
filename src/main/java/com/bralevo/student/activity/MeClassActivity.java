/*
 * Shows a paged, pull-to-refresh list of the organizations the user follows, lets the user mark
 * rows and unfollow them in one request, and opens a detail screen when a row is tapped. onCreate
 * calls initView, which wires the title buttons and the XListView and then calls getData for page
 * 1. The list listener sets pageNo and isLoadMore before each further getData call. getData's
 * callback parses each page into MyClass rows and then points the shared list field at the
 * adapter's full list, which the select toggle, the row click handlers and delete all read and
 * change. A row whose state is "1" shows its check area, and a chooseState of "1" marks it for
 * deletion.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.model.MyClass;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.ImageTools;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 我的机构
 */
public class MeClassActivity extends UIFragmentActivity implements View.OnClickListener,OnRefreshListener{
	
	private TextView title_text;
	private Button left_button,right_btn;
	private MeClassAdapter adapter;
	private XListView listView;
	private Button me_class_btn;
	/**
	 * Null until a non-empty page has been parsed, and set to null again after a successful
	 * delete; otherwise it is the adapter's list of every row shown.
	 */
	private List<MyClass> list = null;
	private LinearLayout attent_class_linear_fail;
	private LinearLayout attent_class_linear_internetfail;
	
	/**
	 * True only until the first successful response, so the progress dialog appears on the initial
	 * load and not on later refreshes or load-mores.
	 */
	boolean isFirst = true;
	/**
	 * Set by the list listener before each getData call; onOk reads it to choose between appending
	 * and replacing, and both callbacks read it to stop the matching indicator.
	 */
	private boolean isLoadMore = false;  //是否是加载更多
	/**
	 * One-based page number sent with each request; refresh and a successful delete reset it to 1,
	 * load-more raises it before the request, and a failed load-more lowers it back.
	 */
	private int pageNo = 1;
	/**
	 * Sent with each request, but onOk compares the page length with the literal 10, not with this
	 * field.
	 */
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers the activity with AppManager, whose finishActivity is what the back button
		// calls.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_me_class);
		
		
		// initView looks up views, so it must run after setContentView.
		initView();
		
	}

	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		
		title_text.setText("机构");
		
		right_btn = (Button) findViewById(R.id.title_right_btn);
		right_btn.setText("选择");
		right_btn.setOnClickListener(this);
		
		left_button.setOnClickListener(this);
		me_class_btn = (Button) findViewById(R.id.me_class_btn);
		me_class_btn.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.me_class_listview);
		attent_class_linear_fail = (LinearLayout) findViewById(R.id.me_class_linear_fail);
		attent_class_linear_internetfail = (LinearLayout) findViewById(R.id.me_class_linear_internetfail);
		
		// Both gestures start enabled; onOk turns load-more off when a page comes back short.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);
		// The adapter is attached before getData so the response callback always has an adapter to
		// fill.
		adapter = new MeClassAdapter(this);
		listView.setAdapter(adapter);
		
		// First request: pageNo 1, isLoadMore false, and isFirst true, so the progress dialog is
		// shown.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_class_btn:
			delete();
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn:
			// 列表尚未加载时无可选内容
			if(list == null){
				break;
			}
			// The button's own text holds the mode: "选择" puts every row into state "1" so each
			// check area appears and relabels the button "取消"; pressing again returns every row to
			// state "0" and hides the delete button.
			if(right_btn.getText().toString().trim().equals("选择")){
				right_btn.setText("取消");
				for(int i=0;i<list.size();i++){
					list.get(i).setState("1");
				}
				// The same list is handed back to the adapter so the rows show their new state.
				adapter.setList(list);
			}else{
				right_btn.setText("选择");
				me_class_btn.setVisibility(View.GONE);
				for(int i=0;i<list.size();i++){
					list.get(i).setState("0");
				}
				adapter.setList(list);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds MyClass rows to my_class_item, using the context and myList it inherits from
	 * ListItemAdapter.
	 */
	class MeClassAdapter extends ListItemAdapter<MyClass>{

		public MeClassAdapter(Context context) {
			super(context);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// The first inflation caches the row's subviews in a Holder stored as the view's tag;
			// recycled views reuse it, so findViewById runs once per view.
			if(convertView == null){
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.my_class_item, null);
				holder.my_class_image = (ImageView) convertView.findViewById(R.id.my_class_image);
				holder.descip_title = (TextView) convertView
						.findViewById(R.id.me_class_title);
				holder.descip_time = (TextView) convertView
						.findViewById(R.id.me_class_time);
				holder.descip_info = (TextView) convertView
						.findViewById(R.id.me_class_info);
				holder.me_class_delete_image = (ImageView) convertView.findViewById(R.id.me_class_delete_image);
				
				holder.descip_num = (TextView) convertView
						.findViewById(R.id.me_class_num);
				holder.descip_teacher_num = (TextView) convertView
						.findViewById(R.id.me_class_teacher_num);
				holder.descip_assess_num = (TextView) convertView
						.findViewById(R.id.me_class_assess_num);
				holder.descip_distance = (TextView) convertView
						.findViewById(R.id.me_class_distance);
				holder.me_class_delete = (LinearLayout) convertView.findViewById(R.id.me_class_delete);
				holder.my_class_item_linear = (LinearLayout) convertView.findViewById(R.id.my_class_item_linear);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			final MyClass bean = myList.get(position);
			
			// Rows are recycled, so the check image is set from chooseState on every bind.
			holder.me_class_delete_image.setBackgroundResource(bean.getChooseState().equals("1") ? R.drawable.course_radio_button_check : R.drawable.course_radio_button);
			// Only the states "0" and "1" are handled; any other value leaves the visibility the
			// recycled view already had.
			if(bean.getState().equals("0")){
				holder.me_class_delete.setVisibility(View.GONE);
			}
			if(bean.getState().equals("1")){
				holder.me_class_delete.setVisibility(View.VISIBLE);
			}
			
			// Listeners are recreated on every bind so they capture this position's bean rather
			// than the bean the recycled view showed before.
			holder.my_class_item_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent(bean.getIds());
				}
			});
			
			final Holder holder1 = holder;
			holder.me_class_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checking a row shows the delete button; unchecking scans list for any row
					// still checked and hides the button only when none is. Example: with two rows
					// checked, unchecking one leaves ids non-empty, so the button stays.
					if(bean.getChooseState().equals("0")){
						holder1.me_class_delete_image.setBackgroundResource(R.drawable.course_radio_button_check);
						me_class_btn.setVisibility(View.VISIBLE);
						bean.setChooseState("1");
					}else{
						bean.setChooseState("0");
						holder1.me_class_delete_image.setBackgroundResource(R.drawable.course_radio_button);
						String ids = "";
						
						for(int i=0;i<list.size();i++){
							if(list.get(i).getChooseState().equals("1")){
								ids = ids+list.get(i).getIds();
							}
						}
						if(StringUtils.isEmpty(ids)){
							me_class_btn.setVisibility(View.GONE);
						}
					}
				}
			});
			
			// Each field is set only when its value is non-empty, so on a recycled row an empty
			// value leaves the previous row's text or image in place. Example: a year of "5" shows
			// "办学时长5年".
			if(!StringUtils.isEmpty(bean.getUrl())){
				ImageTools.getImageLoader().displayImage("http://203.0.113.10:8700/shop_gateway"+bean.getUrl(), holder.my_class_image);
			}
			if(!StringUtils.isEmpty(bean.getYear()))
			holder.descip_time.setText("办学时长"+bean.getYear()+"年");
			if(!StringUtils.isEmpty(bean.getName()))
			holder.descip_title.setText(bean.getName());
			if(!StringUtils.isEmpty(bean.getIntroduction()))
			holder.descip_info.setText(bean.getIntroduction());
			if(!StringUtils.isEmpty(bean.getTestifyCount()))
			holder.descip_num.setText(bean.getTestifyCount()+"项认证");
			if(!StringUtils.isEmpty(bean.getTeacherCount()))
			holder.descip_teacher_num.setText(bean.getTeacherCount()+"位老师");
			if(!StringUtils.isEmpty(bean.getCommentCount()))
			holder.descip_assess_num.setText(bean.getCommentCount()+"条评价");
			if(!StringUtils.isEmpty(bean.getDistrict()))
			holder.descip_distance.setText(bean.getDistrict());
			
			return convertView;
		}
		

		/**
		 * Per-row cache of the subviews that getView fills on every bind.
		 */
		class Holder{
			ImageView my_class_image;
			ImageView me_class_delete_image;
			TextView descip_title;
			TextView descip_time;
			TextView descip_info;
			TextView descip_num;
			TextView descip_teacher_num;
			TextView descip_assess_num;
			TextView descip_distance;
			LinearLayout me_class_delete;
			LinearLayout my_class_item_linear;
		}
	}


	@Override
	public void onLoadingMore() {

	}
	
	
	/**
	 * Posts the page request when the device is online. A page arriving during a load-more is
	 * appended, any other page replaces the rows. Offline, it hides the list and the empty layout
	 * and only shows a toast.
	 */
	private void getData(){
		if (!CommonUtils.isNetWorkConnected(this)) {
			listView.setVisibility(View.GONE);
			attent_class_linear_fail.setVisibility(View.GONE);
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			
		} else {
			if (isFirst)
				DialogUtil.showProgressDialog(this);
			
			RequestParams params = new RequestParams();
			// The same type value is sent by delete.
			params.put("type", "1");
			params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);
			HttpUtil.startHttpList(this, "http://203.0.113.10:8700/shop_gateway/action/public/attention", params, new HttpUtil.HttpListCallBack() {

				// 返回的json数据解析
				@Override
				public void onOk(JSONArray array) {
					
					// Fewer than 10 rows means the last page, so load-more is turned off. Example:
					// 7 rows turns it off; exactly 10 leaves it on, and if no more rows exist, the
					// next load-more returns 0 rows.
					if (array.length() < 10) {
						listView.setPullLoadEnable(false);
					} else {
						/**
						 * 当数据大于等于10条时，就显示加载更多
						 */
						listView.setPullLoadEnable(true);
					}
					
					// An empty response, unless to a load-more, hides the list and the select
					// button and shows the empty layout.
					if(array.length() == 0 && !isLoadMore){
						listView.setVisibility(View.GONE);
						attent_class_linear_internetfail.setVisibility(View.GONE);
							attent_class_linear_fail.setVisibility(View.VISIBLE);
						right_btn.setVisibility(View.GONE);
					}
					
					// Example: during a load-more, a second page of 10 rows is appended with
					// addList, and list then refers to the adapter's 20 rows.
					if (array.length() > 0) {
						// The page is parsed into a new list; afterwards list is the adapter's list
						// of all rows shown.
						list = new ArrayList<MyClass>();
						for (int i = 0; i < array.length(); i++) {
							// Each new row starts in state "0" with chooseState "0". Its ids comes
							// from "id" and is what delete and the detail screen use; attentionID
							// is stored separately with setId.
							MyClass hotBean = new MyClass();
							JSONObject json = array.optJSONObject(i);
							hotBean.setState("0");
							hotBean.setChooseState("0");
							hotBean.setIds(json.optString("id"));
							hotBean.setUrl(json.optString("avatar"));
							hotBean.setId(json.optString("attentionID"));
							hotBean.setName(json.optString("name"));
							hotBean.setYear(json.optString("teaching_year"));
							hotBean.setIntroduction(json.optString("introduction"));
							hotBean.setTestifyCount(json.optString("testifyCount"));
							hotBean.setTeacherCount(json.optString("teacherCount"));
							hotBean.setCommentCount(json.optString("commentCount"));
							hotBean.setDistrict(json.optString("city"));
							list.add(hotBean);
						}
						right_btn.setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
						if (isLoadMore) {
							adapter.addList(list);
						} else {
							adapter.setList(list);
						}
						list = adapter.getList();
						attent_class_linear_fail.setVisibility(View.GONE);
						attent_class_linear_internetfail.setVisibility(View.GONE);
						// 停止刷新
						stopListRefresh();

					}
					// The dialog is shown only while isFirst holds, so only then is it dismissed
					// here.
					if (isFirst) {
						DialogUtil.dismissDialog();
					}
					
					isFirst = false;
				}
					
					@Override
					public void onFail() {
						// 停止旋转动画
						DialogUtil.dismissDialog();
						// A failed load-more asks for the same page next time.
						if (isLoadMore)
							pageNo--;
						stopListRefresh();
					}

					// Stops whichever indicator matches isLoadMore; a finished refresh also sets
					// its time label to "刚刚".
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
	
/**
 * Refresh resets to page 1 and replaces the rows; load-more requests the next page and appends it.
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
			pageNo++;
			getData();
		}
	};
	
	
	/**
	 * Relies on list being set, which holds once a row has been checked. Checked rows' ids are
	 * joined with commas and the trailing comma is cut off. Example: "12" and "15" give "12,15".
	 */
	private void delete(){
		
		if (CommonUtils.isNetWorkConnected(this)) {
			String ids = "";
			for(int i=0;i<list.size();i++){
				if(list.get(i).getChooseState().equals("1"))
				{
					ids = ids + list.get(i).getIds() + ",";
				}
			}
			if(!StringUtils.isEmpty(ids))
			ids = ids.substring(0, ids.length() - 1);
			// The dialog is dismissed in both callbacks.
			DialogUtil.showProgressDialog(this);
			RequestParams params = new RequestParams();
			params.put("type", "1");
			params.put("contentIDJSON", ids);
			HttpUtil.startHttp(this, "http://203.0.113.10:8700/shop_gateway/action/public/deleteAttention", params, new HttpUtil.HttpCallBack() {
				
				@Override
				public void onOk(JSONObject obj) {
					DialogUtil.dismissDialog();
					String code = obj.optString("code");
					String msg = obj.optString("msg");
					// A code of "0" counts as success: select mode is reset, list is cleared so
					// the select toggle does nothing until the reload finishes, and page 1 is
					// fetched again. Any other code shows the server's msg.
					if (code.equals("0")) {
					right_btn.setText("选择");
					me_class_btn.setVisibility(View.GONE);
					list = null;
					showToast("删除成功");
					pageNo = 1;
					isLoadMore = false;
					getData();
					} else {
						showToast(msg);
					}
				}
				
				@Override
				public void onFail() {
					DialogUtil.dismissDialog();
				}
			});
		} else {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens DiscipClassDetailActivity with the row's ids as the "id" extra, sliding the new screen
	 * in from the right.
	 */
	private void intent(String id){
		Intent intent = new Intent(MeClassActivity.this,DiscipClassDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		this.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}
	
}
