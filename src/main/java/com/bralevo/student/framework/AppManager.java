/*
 * Keeps one process-wide stack of activities; finishActivity pops from the top until it finds an
 * activity not already finishing and finishes only that one.
 */
package com.bralevo.student.framework;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈：页面在 onCreate 里登记，finishActivity 关闭当前页面
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** 关闭最后登记、还未关闭的页面（已用返回键关掉的页面跳过） */
	public void finishActivity() {
		while (!activityStack.isEmpty()) {
			// Skipped entries are popped as well, so finished activities do not pile up on top.
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
				return;
			}
		}
	}
}
