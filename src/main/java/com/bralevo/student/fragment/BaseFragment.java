/*
 * Keeps the context from onAttach in mContext so subclasses can use it in their own callbacks.
 */
package com.bralevo.student.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 主页标签的基类，mContext 在 onCreateView 之前就有
 */
public class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
}
