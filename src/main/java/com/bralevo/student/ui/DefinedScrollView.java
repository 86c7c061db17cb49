/*
 * Children are measured to the container's full size and stacked at multiples of its height, and
 * paging scrolls the container itself. A touch is taken over only after it passes the slop in a
 * direction no child under it can scroll. Release snaps to a page chosen by velocity or position,
 * animated through computeScroll, and mCurPage is reported to PageListener when it changes.
 */
package com.bralevo.student.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖直翻页的容器：每个子View占满一屏，上下拖动或快速滑动切换页面
 */
public class DefinedScrollView extends ViewGroup {

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mCurPage;
	private boolean mDragging;
	private float mDownY, mLastY;
	private PageListener mPageListener;

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		mPageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*h to (i+1)*h, so with h 800, child 2 spans 1600 to 2400.
			getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
		}
		// Re-aligns to the current page after a resize, but not during a drag or an animation,
		// whose offset it would override.
		if (!mDragging && mScroller.isFinished()) {
			scrollTo(0, mCurPage * h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// A new touch is taken over while a snap is still animating, so the user can catch it.
			return !mScroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// 页面里能朝这个方向滚动的控件（如列表）先滚动
			if (Math.abs(dy) > mTouchSlop
					&& !canScroll(this, dy > 0 ? -1 : 1, (int) ev.getX(), (int) ev.getY())) {
				// Restarting from the current point keeps the slop distance from being applied as
				// a sudden jump.
				mLastY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Depth-first from the topmost child: maps the point into each child's coordinates, adding the
	 * parent's scroll offset, and returns true if any visible descendant under it can scroll that
	 * way; the container itself is excluded.
	 */
	private boolean canScroll(View v, int direction, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int cx = x + v.getScrollX() - child.getLeft();
				int cy = y + v.getScrollY() - child.getTop();
				if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
						&& cx < child.getWidth() && cy < child.getHeight()
						&& canScroll(child, direction, cx, cy)) {
					return true;
				}
			}
		}
		return v != this && v.canScrollVertically(direction);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			// Clamped so that with 3 pages of 800 px the offset stays between 0 and 1600.
			int max = Math.max(0, (getChildCount() - 1) * getHeight());
			scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (mLastY - y))));
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mVelocityTracker.computeCurrentVelocity(1000);
			float v = mVelocityTracker.getYVelocity();
			int page;
			// Velocity is in px per second; a downward fling over 600 goes back a page, and an
			// upward one under -600 goes forward.
			if (v > 600) {
				page = mCurPage - 1;
			} else if (v < -600) {
				page = mCurPage + 1;
			} else {
				// Otherwise it rounds to the nearest page: with height 800 and scrollY 1300, (1300
				// + 400) / 800 = 2.
				page = getHeight() == 0 ? mCurPage : (getScrollY() + getHeight() / 2) / getHeight();
			}
			snapToPage(page);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		// Flings past either end stay on the first or last page.
		page = Math.max(0, Math.min(getChildCount() - 1, page));
		int dy = page * getHeight() - getScrollY();
		// The duration in ms equals the distance in px, capped at 500, so a 300 px snap takes 300
		// ms.
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(500, Math.abs(dy)));
		invalidate();
		if (page != mCurPage) {
			mCurPage = page;
			if (mPageListener != null) {
				mPageListener.page(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 翻页的监听，page为当前页（从0开始） */
	public interface PageListener {
		void page(int page);
	}
}
