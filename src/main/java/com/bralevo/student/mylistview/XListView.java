/*
 * The constructor inflates a header and a footer; touch handling grows the header's content height
 * while pulling and decides on release whether to refresh, while the scroll callback and the
 * footer click both go through startLoadMore. The flags mPullRefreshing and mPullLoading stop a
 * refresh or load from starting twice, and the host must call stopRefresh and stopLoadMore when
 * its work ends or the view stays busy.
 */
package com.bralevo.student.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 在顶部下拉超过头部高度后松开 → onRefresh()；滚动到最后一条或点击底部 → onLoadMore()
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListener;
	/**
	 * -1 marks no gesture in progress; onTouchEvent reseeds it from the first event it sees, so a
	 * gesture whose DOWN went elsewhere still gets a start point.
	 */
	private float mLastY = -1;

	private View mHeaderContent, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Pull height past which a release starts a refresh, and the height held during one: 60 dp, so
	 * 120 px at density 2.0.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		// Calls super directly so that this view is the scroll listener that drives the load-more
		// check.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears any load in progress and resets the footer to idle, so calling this mid-load
		// drops that load's busy state.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText("查看更多");
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(GONE);
			mFooterHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0 because an upward drag makes the computed height negative.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		if (!mPullRefreshing) {
			mHeaderProgress.setVisibility(GONE);
			mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// Only one load runs at a time, and none starts during a refresh or while load-more is
		// disabled.
		if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
			mPullLoading = true;
			mFooterProgress.setVisibility(VISIBLE);
			mFooterHint.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderContent.getLayoutParams().height;
			// Resizes only while the first row is on screen and the move is downward, or the
			// header is already open so an upward move can shrink it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (visible > 0 || deltaY > 0)) {
				// Dividing finger travel by 1.8 adds resistance: a 90 px drag grows the header by
				// 50 px.
				setHeaderHeight((int) (visible + deltaY / 1.8f));
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing) {
				// A header taller than mHeaderHeight at release starts a refresh and settles at
				// exactly that height; otherwise it collapses.
				if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					mHeaderProgress.setVisibility(VISIBLE);
					mHeaderHint.setText("正在刷新...");
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event is always passed on, so normal list scrolling still runs alongside the header
		// resizing.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Needs more rows than the header and footer alone: with one of each, a count of 3
		// triggers a load and a count of 2 never does.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
