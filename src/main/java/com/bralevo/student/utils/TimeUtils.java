/*
 * Application subclass whose only member is a public static String-to-Long map.
 */
package com.bralevo.student.utils;

import android.app.Application;

import java.util.Map;

/**
 * 获取时间的map
 */
public class TimeUtils extends Application {
	public static Map<String, Long> map;

}
