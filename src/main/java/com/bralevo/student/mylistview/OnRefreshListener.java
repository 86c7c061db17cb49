package com.bralevo.student.mylistview;

/**
 * 加载更多的监听器
 * 
 */
public interface OnRefreshListener {
	/**
	 * 加载更多
	 */
	void onLoadingMore();
}
