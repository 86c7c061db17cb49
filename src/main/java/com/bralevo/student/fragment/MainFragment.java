/*
 * Base for fragments that supply a layout id and two setup hooks. onCreateView stores the
 * application instance, inflates layoutResId() into layout, and then runs initView before
 * initData, so initData can use views that initView has already found. Both showToast overloads
 * show a short toast through the application context.
 */
package com.bralevo.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.MyApplication;

/**
 * [MainFragment抽象类]<br/>
 */
public abstract class MainFragment extends Fragment {
	protected View layout = null;
	protected int pageSize = 10;
	protected MyApplication app;

	protected abstract int layoutResId();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = MyApplication.getInstance();
		layout = inflater.inflate(layoutResId(), null);
		initView();
		initData();
		return layout;
	}

	public void showToast(String tips) {
		Toast.makeText(app, tips, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
	}

}
