/*
 * Shows the courses the user follows as a paged list that supports pull-to-refresh, loaded from
 * the attention endpoint with type "3" and drawn by the inner AttentCourseAdapter. Visibility
 * changes and initData go through the listener's onRefresh for page 1, and pulling up goes through
 * onLoadMore for the next page. Both set isLoadMore and pageNo before getData sends the request.
 * The callbacks read those fields to append or replace the adapter's rows and to stop the matching
 * pull indicator. isFirst limits the progress dialog and the empty layout to loads made before the
 * first successful reply, and each JSON item becomes one MyGuanZhu row.
 */
package com.bralevo.student.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.model.MyGuanZhu;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMeCourse extends MainFragment implements View.OnClickListener,
		OnRefreshListener {

	private XListView listView;
	private Dialog progressDialog;
	/**
	 * Stays true until onOk runs, so an offline or failed first attempt leads the next request to
	 * build and show a new progress dialog.
	 */
	boolean isFirst = true;
	private LinearLayout attent_course_linear_fail,
			attent_course_linear_internetfail;
	private List<MyGuanZhu> list = null;
	// 加载更多
	private boolean isLoadMore = false;
	// 当前列表页数
	private int pageNo = 1;
	// 默认分页大小
	private int pageSize = 10;
	private AttentCourseAdapter adapter;
	private List<String> guanzhuList;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each visible hint refetches page 1, as a pull-to-refresh does.
		if (isVisibleToUser && getView() != null) {
			mIXListViewListener.onRefresh();
		}
	}

	@Override
	protected int layoutResId() {
		return R.layout.fragment_me_course;
	}

	@Override
	protected void initData() {
		// a page shown before its view exists (first shown, or again after the pager dropped
		// its view) loads page 1 once the view exists
		if (getUserVisibleHint()) mIXListViewListener.onRefresh();
	}

	@Override
	protected void initView() {
		listView = (XListView) layout.findViewById(R.id.attent_course_listview);
		attent_course_linear_fail = (LinearLayout) layout
				.findViewById(R.id.attent_course_linear_fail);
		attent_course_linear_internetfail = (LinearLayout) layout
				.findViewById(R.id.attent_course_linear_internetfail);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);
		adapter = new AttentCourseAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * Every call to getData goes through this listener, so isLoadMore and pageNo are set before
	 * each request goes out.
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
			// The page number rises before the request is sent. If the request then fails or the
			// device is offline, pageNo steps back, so from page 2 a failed load-more returns to 2
			// and the next pull asks for 3 again.
			pageNo = pageNo + 1;
			getData();
		}
	};

	@Override
	public void onClick(View v) {

	}

	private void getData() {

		// Returns before the dialog block, so no dialog is left showing. The list and empty layouts
		// are hidden, the internet-fail layout shows, and the pull that asked lets go.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			listView.setVisibility(View.GONE);
			attent_course_linear_fail.setVisibility(View.GONE);
			attent_course_linear_internetfail.setVisibility(View.VISIBLE);
			listView.stopRefresh();
			listView.stopLoadMore();
			if (isLoadMore)
				pageNo--;
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first load shows the blocking dialog; later pulls rely on the list's header or
		// footer indicator.
		if (isFirst) {
			progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
			progressDialog.setContentView(R.layout.mydialog);
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView msg = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("请稍等...");
			progressDialog.show();
		}
		// pageSize 默认为10
		RequestParams params = new RequestParams();
		params.put("type", "3");
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// The callbacks run after this method returns and read isLoadMore and pageNo as they are
		// at that moment, not as they were when the request was sent.
		HttpUtil.startHttpList(getActivity(),
				"http://203.0.113.10:8700/shop_gateway/action/public/attention", params,
				new HttpUtil.HttpListCallBack() {
					@Override
					public void onOk(JSONArray array) {
						// A page shorter than pageSize, say 4 items, is taken as the
						// last one, so load-more is disabled.
						if (array.length() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						// section is stored as the grade and subject_id as the object name, and
						// the adapter shows both as received, with no lookup.
						list = new ArrayList<MyGuanZhu>();
						for (int i = 0; i < array.length(); i++) {
							MyGuanZhu guanZhu = new MyGuanZhu();
							JSONObject json = array.optJSONObject(i);
							guanZhu.setId(json.optString("id"));
							guanZhu.setName(json.optString("name"));
							guanZhu.setGrade(json.optString("section"));
							guanZhu.setPrice(json.optString("price"));
							guanZhu.setObjectName(json.optString("subject_id"));
							guanZhu.setEndtime(json.optString("end_time"));
							guanZhu.setStarttime(json.optString("start_time"));
							list.add(guanZhu);
						}
						// The empty layout can appear only for the first successful reply. A later
						// refresh that returns nothing sets an empty list but leaves the layouts
						// unchanged.
						if (isFirst) {
							if (array.length() == 0) {
								listView.setVisibility(View.GONE);
								attent_course_linear_internetfail
										.setVisibility(View.GONE);
								attent_course_linear_fail
										.setVisibility(View.VISIBLE);
							}
							progressDialog.dismiss();
						}
						isFirst = false;
						// Any non-empty reply brings the list back and hides both failure layouts,
						// undoing an earlier offline state.
						if (array.length() > 0) {
							listView.setVisibility(View.VISIBLE);
							attent_course_linear_fail.setVisibility(View.GONE);
							attent_course_linear_internetfail
									.setVisibility(View.GONE);
						}

						// Load-more appends the new page to the rows already shown, while a
						// refresh replaces them and drops pages loaded earlier.
						if (isLoadMore)
							adapter.addList(list);
						else
							adapter.setList(list);
						stopListRefresh();
					}

					@Override
					public void onFail() {
						// The pull lets go, and a page that did not come is asked for again.
						stopListRefresh();
						if (isLoadMore)
							pageNo--;
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}

					// Stops only the indicator of the pull that made the request; a refresh also
					// resets the refresh time shown on the list.
					void stopListRefresh() {
						if (isLoadMore)
							listView.stopLoadMore();
						else {
							listView.stopRefresh();
							listView.setRefreshTime("刚刚");
						}
					}
				});

	}

	/**
	 * Left empty; paging runs through mIXListViewListener instead.
	 */
	@Override
	public void onLoadingMore() {

	}

	/**
	 * Builds one row per MyGuanZhu, reading items from the inherited myList and inflating with the
	 * inherited context.
	 */
	class AttentCourseAdapter extends ListItemAdapter<MyGuanZhu> {

		public AttentCourseAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder;
			// A new row inflates the layout once and caches its six TextViews in a Holder kept as
			// the view's tag. A recycled row reuses them, which is why every field below is
			// written on every call.
			if (view == null) {
				holder = new Holder();
				view = View.inflate(context, R.layout.adapter_course_guanzhu,
						null);
				holder.hotcourse_title = (TextView) view
						.findViewById(R.id.course_guanzhu_title);
				holder.hotcourse_gride = (TextView) view
						.findViewById(R.id.course_guanzhu_gride);
				holder.hotcourse_object = (TextView) view
						.findViewById(R.id.course_guanzhu_object);
				holder.hotcourse_money = (TextView) view
						.findViewById(R.id.course_guanzhu_price);
				holder.hotcourse_data = (TextView) view
						.findViewById(R.id.course_guanzhu_data);
				holder.course_guanzhu_state = (TextView) view
						.findViewById(R.id.course_guanzhu_state);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			MyGuanZhu bean = myList.get(position);
			// optString yields "" for a missing key, so a field the server left out is blanked,
			// not left with the recycled row's text.
			if (!StringUtils.isEmpty(bean.getName())) {
				holder.hotcourse_title.setText(bean.getName());
			} else {
				holder.hotcourse_title.setText("");
			}
			if (!StringUtils.isEmpty(bean.getGrade())) {
				holder.hotcourse_gride.setText(bean.getGrade());
			} else {
				holder.hotcourse_gride.setText("");
			}
			if (!StringUtils.isEmpty(bean.getObjectName())) {
				holder.hotcourse_object.setText(bean.getObjectName());
			} else {
				holder.hotcourse_object.setText("");
			}
			// The date line needs both times: a start of "09:00" and an end of "10:30" show as
			// "09:00-10:30". If either time is empty the line is left blank rather than half
			// filled.
			if (!StringUtils.isEmpty(bean.getEndtime())
					&& !StringUtils.isEmpty(bean.getStarttime())) {
				holder.hotcourse_data.setText(bean.getStarttime() + "-"
						+ bean.getEndtime());
			} else {
				holder.hotcourse_data.setText("");
			}
			if (!StringUtils.isEmpty(bean.getPrice())) {
				// A price of "120" is shown as "¥120"; an empty price gives an empty label with no
				// currency sign.
				holder.hotcourse_money.setText("¥" + bean.getPrice());
			} else {
				holder.hotcourse_money.setText("");
			}
			// Every row in this list is a followed course, so the state label is fixed rather than
			// read from the item.
			holder.course_guanzhu_state.setText("已关注");
			return view;
		}

		/**
		 * Caches a row's views so getView need not look them up again when the row is recycled.
		 */
		class Holder {
			TextView hotcourse_title, hotcourse_money, hotcourse_data,
					hotcourse_object, hotcourse_gride, course_guanzhu_state;
		}
	}

}
