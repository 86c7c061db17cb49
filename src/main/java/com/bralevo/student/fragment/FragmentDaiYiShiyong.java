/*
 * Loads the coupons of type "2" into a pull-to-refresh list, one page per request, and opens the
 * detail screen for a tapped coupon. A pull-down refresh requests page 1 and replaces the
 * adapter's items, while a pull-up load-more requests the next page and adds its items to the end.
 * pageNo, isLoadMore and isFirst are shared between the refresh listener and the HTTP callback.
 * The callback works on the list and empty-state views that initView finds.
 */
package com.bralevo.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.MyDaiJinJuanDetailsActivity;
import com.bralevo.student.adapter.DaiJinJuanAdapter;
import com.bralevo.student.model.DaiJinJuan;
import com.bralevo.student.mylistview.XListView;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 代金券--宝妈端我的代金劵已使用
 */
public class FragmentDaiYiShiyong extends MainFragment {
	private XListView myListview;
	private DaiJinJuanAdapter adapter;
	private List<DaiJinJuan> list = null;
	private LinearLayout dai_yishiyong_linear;
	@Override
	protected int layoutResId() {
		return R.layout.fragment_dai_yishiyong;
	}

	@Override
	protected void initData() {
		// a page shown before its view exists (first shown, or again after the pager dropped
		// its view) loads page 1 once the view exists
		if (getUserVisibleHint()) mIXListViewListener.onRefresh();
	}
	/**
	 * Current page: 1 after a refresh, raised by each load-more, and rolled back by a failed
	 * load-more.
	 */
	private int pageNo = 1;
	private boolean isLoadMore = false;
	/**
	 * True until one reply succeeds; only that first request shows and then dismisses the progress
	 * dialog.
	 */
	boolean isFirst=true;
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

	@Override
	protected void initView() {
		dai_yishiyong_linear=(LinearLayout) layout.findViewById(R.id.dai_yishiyong_linear);
		myListview = (XListView) layout.findViewById(R.id.dai_yishiyong_listview);
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setXListViewListener(mIXListViewListener);
		adapter = new DaiJinJuanAdapter(getActivity());
		myListview.setAdapter(adapter);
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				              // The id of the tapped coupon goes to the detail screen under the
				              // key "id"; nothing else is passed.
				              DaiJinJuan daiJinJuan=(DaiJinJuan) parent.getAdapter().getItem(position);
							    Intent intent = new Intent(getActivity(), MyDaiJinJuanDetailsActivity.class);
							    Bundle bundle = new Bundle();
								bundle.putString("id", daiJinJuan.getId());
							    intent.putExtras(bundle);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);   
				
			}
		});
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the view is not built yet, initData performs this first refresh once it is.
		if(isVisibleToUser && getView() != null){
			mIXListViewListener.onRefresh();
		}
	}
	private void getData() {
		if(isFirst){
			DialogUtil.showProgressDialog(getActivity());
		}
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("type", "2");
		HttpUtil.startHttpList(getActivity(), "http://203.0.113.10:8700/shop_gateway/action/parent/mycoupons", params, new HttpUtil.HttpListCallBack() {

			@SuppressWarnings("deprecation")
			@Override
			public void onOk(JSONArray array) {
				// Example: with a page size of 10, 4 items means no more pages, so load-more is
				// disabled; 10 items leaves it enabled.
				if(array.length()<pageSize){
					//说明没有更多数据
					myListview.setPullLoadEnable(false);
				}else{
					myListview.setPullLoadEnable(true);
				}
				// The empty-state view is shown only for an empty first reply; an empty page after
				// that leaves the list shown.
				if(array.length()==0&&isFirst){
					myListview.setVisibility(View.GONE);
					dai_yishiyong_linear.setVisibility(View.VISIBLE);
				}else{
					list = new ArrayList<DaiJinJuan>();
					for (int i = 0; i < array.length(); i++) {
					
						DaiJinJuan dj = new DaiJinJuan();
						JSONObject json = array.optJSONObject(i);
						dj.setState(json.optString("is_use"));
						dj.setId(json.optString("id"));
						dj.setTimeOut(json.optString("is_timeout"));
						dj.setName(json.optString("theme_name"));
						dj.setExplain(json.optString("use_explain"));
						dj.setUrl(json.optString("vouchers_image"));
						dj.setStarttime(json.optString("starttime"));
						dj.setEndtime(json.optString("endtime"));
						dj.setPrice(json.optString("money"));
						list.add(dj);
					}
					myListview.setVisibility(View.VISIBLE);
					dai_yishiyong_linear.setVisibility(View.GONE);
					// Appends for load-more; for a refresh, page 1 replaces everything shown
					// before.
					if (isLoadMore) {
						adapter.addList(list);
					} else {
						adapter.setList(list);
					}
					stopListRefresh();
				}
				if (isFirst) {
					DialogUtil.dismissDialog();
				} 
				isFirst=false;
			}
			@Override
			public void onFail() {
				stopListRefresh();
				if (isLoadMore) {
					// Undoes the increment from onLoadMore, so pageNo again names the last page
					// actually shown.
					pageNo--;
				}
				DialogUtil.dismissDialog();
			}
			void stopListRefresh() {
				if (isLoadMore) {
					myListview.stopLoadMore();
				} else {
					myListview.stopRefresh();
					myListview.setRefreshTime("刚刚");
				}
			}
		});
	
	}
	

}
