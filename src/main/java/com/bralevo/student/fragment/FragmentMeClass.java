/*
 * Shows the classes the user follows as a paged list that supports pull-to-refresh, loaded from
 * the attention endpoint with type "1". Becoming visible, or building the view while visible,
 * calls the listener's onRefresh, which starts again at page 1. Pulling up calls onLoadMore for
 * the next page. Both set isLoadMore and pageNo before getData sends the request, and the
 * callbacks read those fields to decide whether to append or replace rows and which pull indicator
 * to stop. isFirst limits the progress dialog and the empty layout to loads made before the first
 * successful reply.
 */
package com.bralevo.student.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.MeAttenClassAdapter;
import com.bralevo.student.model.AttentClass;
import com.bralevo.student.mylistview.OnRefreshListener;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMeClass extends MainFragment implements View.OnClickListener,
		OnRefreshListener {

	private XListView listView;
	private MeAttenClassAdapter adapter;
	private Dialog progressDialog;
	private LinearLayout attent_class_linear_fail,
			attent_class_linear_internetfail;
	private List<AttentClass> list = null;
	/**
	 * Stays true until a reply arrives through onOk, so after an offline or failed first try the
	 * next request builds and shows a new progress dialog.
	 */
	boolean isFirst = true;
	// 加载更多
	private boolean isLoadMore = false;
	// 当前列表页数
	private int pageNo = 1;
	// 默认分页大小
	private int pageSize = 10;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every visible hint refetches page 1, as a pull-to-refresh does.
		if (isVisibleToUser && getView() != null) {
			mIXListViewListener.onRefresh();
		}
	}

	@Override
	protected int layoutResId() {
		return R.layout.fragment_me_class;
	}

	@Override
	protected void initData() {
		// a page shown before its view exists (first shown, or again after the pager dropped
		// its view) loads page 1 once the view exists
		if (getUserVisibleHint()) mIXListViewListener.onRefresh();
	}

	@Override
	protected void initView() {
		listView = (XListView) layout.findViewById(R.id.attent_class_listview);
		attent_class_linear_fail = (LinearLayout) layout
				.findViewById(R.id.attent_class_linear_fail);
		attent_class_linear_internetfail = (LinearLayout) layout
				.findViewById(R.id.attent_class_linear_internetfail);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);
		adapter = new MeAttenClassAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * Every call to getData goes through this listener, whether from pulls, visibility changes or
	 * initData, so the paging fields are set before each request goes out.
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
			// The page advances before the request is sent. If the request then fails or the
			// device is offline, pageNo steps back, so from page 2 a failed load-more leaves 2 and
			// the next pull asks for 3 again.
			pageNo = pageNo + 1;
			getData();
		}
	};

	@Override
	public void onClick(View v) {

	}

	private void getData() {
		// With no connection this returns before any progress dialog is built, so nothing needs
		// dismissing. The internet-fail layout shows, and the pull that asked lets go.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			listView.setVisibility(View.GONE);
			attent_class_linear_fail.setVisibility(View.GONE);
			attent_class_linear_internetfail.setVisibility(View.VISIBLE);
			listView.stopRefresh();
			listView.stopLoadMore();
			if (isLoadMore)
				pageNo--;
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first load gets the blocking dialog; later pulls show only the list's own
		// refresh or load-more indicator.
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
		params.put("type", "1");
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// The callbacks run after this method returns and read isLoadMore and pageNo as they are
		// at that moment, not as they were when the request was sent.
		HttpUtil.startHttpList(getActivity(),
				"http://203.0.113.10:8700/shop_gateway/action/public/attention", params,
				new HttpUtil.HttpListCallBack() {

			@Override
			public void onOk(JSONArray array) {
				// A page shorter than pageSize, such as 7 items, means nothing follows, and
				// pull-to-load is turned off.
				if (array.length() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				list = new ArrayList<AttentClass>();
				for (int i = 0; i < array.length(); i++) {
					AttentClass attentClass = new AttentClass();
					JSONObject json = array.optJSONObject(i);
					attentClass.setName(json.optString("name"));
					attentClass.setYear(json.optString("teaching_year"));
					attentClass.setIntroduction(json
							.optString("introduction"));
					list.add(attentClass);
				}

				// The empty layout can appear only for the first successful reply. A later refresh
				// that returns nothing sets an empty list but leaves the layouts as they were.
				if (isFirst) {
					if (array.length() == 0) {
						listView.setVisibility(View.GONE);
						attent_class_linear_internetfail
								.setVisibility(View.GONE);
						attent_class_linear_fail.setVisibility(View.VISIBLE);
					}
					progressDialog.dismiss();
				}
				isFirst = false;
				// Any non-empty reply, first or later, brings the list back and hides both failure
				// layouts, undoing an earlier offline state.
				if (array.length() > 0) {
					listView.setVisibility(View.VISIBLE);
					attent_class_linear_fail.setVisibility(View.GONE);
					attent_class_linear_internetfail.setVisibility(View.GONE);
				}

				// Load-more appends the new page to the rows already shown, while a refresh
				// replaces them and drops pages loaded earlier.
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

			// Stops only the indicator of the pull that made the request; a refresh also resets
			// the refresh time shown on the list.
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

}
