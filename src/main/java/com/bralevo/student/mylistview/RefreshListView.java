/*
 * The view installs itself as its own scroll listener in the constructor, so a caller that later
 * sets another scroll listener replaces it and the load-more check stops running.
 */
package com.bralevo.student.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动到底部时调用OnRefreshListener.onLoadingMore()的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only once scrolling settles; with 20 rows it fires when the last visible
		// position is 19, and never on an empty list.
		if (scrollState == SCROLL_STATE_IDLE && mOnRefreshListener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			mOnRefreshListener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
