/*
 * Sends POST requests to the gateway and delivers results on the main looper. toGateway rewrites
 * every URL, which then goes through one shared client whose cookie store keeps the session.
 * startHttp parses the reply into a JSONObject, and startHttpList narrows that to the data array
 * when code is "0". Each reply ends in either onOk or onFail on the caller's callback.
 */
package com.bralevo.student.utils;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 网关请求：POST 参数（有文件时为 multipart），回调在主线程
 */
public class HttpUtil {
	private static AsyncHttpClient client;
	/**
	 * The application context the client was built for; a different one rebuilds the client and
	 * its cookie store.
	 */
	private static Context clientContext;

	public interface HttpCallBack {
		void onOk(JSONObject obj);

		void onFail();
	}

	public interface HttpListCallBack {
		void onOk(JSONArray array);

		void onFail();
	}

	/**
	 * 代码里写的是固定主机，只保留路径和查询，发到系统属性 gateway 指定的网关（默认 http://127.0.0.1:8700）
	 */
	public static String toGateway(String url) {
		int i = url.indexOf("://");
		if (i >= 0) {
			int p = url.indexOf('/', i + 3);
			url = p < 0 ? "" : url.substring(p);
		}
		// The property is read on each call, so changing it redirects the very next request.
		return System.getProperty("gateway", "http://127.0.0.1:8700") + url;
	}

	/** 全应用一个客户端，cookie 保存登录会话 */
	private static AsyncHttpClient getClient(Context context) {
		Context app = context.getApplicationContext();
		if (client == null || clientContext != app) {
			client = new AsyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(app));
			clientContext = app;
		}
		return client;
	}

	/** 返回体解析为 JSONObject 交给 onOk，任何失败调用 onFail */
	public static void startHttp(Context context, String url, RequestParams params, final HttpCallBack callBack) {
		getClient(context).post(context, toGateway(url), params,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						JSONObject obj;
						try {
							// A body that is not a JSON object, including an empty or null one,
							// goes to onFail.
							obj = new JSONObject(new String(body, "UTF-8"));
						} catch (Exception e) {
							callBack.onFail();
							return;
						}
						// onOk is called outside the try, so an exception thrown by the callback
						// is not turned into onFail.
						callBack.onOk(obj);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						callBack.onFail();
					}
				});
	}

	/** code 为 "0" 时把 data（数组或数组的字符串）交给 onOk，否则 onFail */
	public static void startHttpList(Context context, String url, RequestParams params, final HttpListCallBack callBack) {
		startHttp(context, url, params, new HttpCallBack() {
			public void onOk(JSONObject obj) {
				JSONArray array = null;
				// A code other than "0", a missing data field, or data that neither is nor parses
				// as an array leaves array null and ends in onFail. Example: data given as the
				// string "[1,2]" is parsed into a two-element array.
				if ("0".equals(obj.optString("code"))) {
					try {
						Object data = obj.get("data");
						array = data instanceof JSONArray ? (JSONArray) data : new JSONArray(data.toString());
					} catch (Exception e) {
						array = null;
					}
				}
				if (array == null) {
					callBack.onFail();
				} else {
					callBack.onOk(array);
				}
			}

			public void onFail() {
				callBack.onFail();
			}
		});
	}

	/** 网络是否可用 */
	public static boolean netState(Context context) {
		return CommonUtils.isNetWorkConnected(context);
	}
}
