package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the filter-list screens share: start with the caller's extras, tap, read what the list shows. */
final class ListScreens {
	/** The fix the location stand-in reports, as FragmentHome passes it on. */
	static final String LAT = "22.5431", LNG = "114.0579";

	private static final Map<Activity, ActivityController<?>> running = new HashMap<Activity, ActivityController<?>>();

	static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int j = 0; j < extras.length; j += 2) i.putExtra(extras[j], extras[j + 1]);
		ActivityController<T> run = Robolectric.buildActivity(c, i).setup();
		running.put(run.get(), run);
		return run.get();
	}

	/** Leaves through the title bar's back button; the finished screen is then destroyed as Android does. */
	static void back(Activity a) throws Exception {
		tap(a, R.id.left_button);
		assertTrue(a.isFinishing());
		running.remove(a).pause().stop().destroy();
	}

	/** Waits until the list request is answered (its progress dialog closes). */
	static void loaded() throws Exception {
		AppTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Asks for the list's next page with the gateway down, then again with it up. */
	static void nextPageFailsOnce(Activity a, int list) throws Exception {
		String up = System.getProperty("gateway");
		System.setProperty("gateway", up + "/down");
		AppTest.loadMore(a, list);
		loaded();
		System.setProperty("gateway", up);
		AppTest.loadMore(a, list);
		loaded();
	}

	static void tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item of an adapter view (a list row, a grid cell) that shows this text. */
	static void pick(Activity a, int id, String text) throws Exception {
		AdapterView<?> v = a.findViewById(id);
		for (int i = 0; i < v.getCount(); i++) {
			if (v.getItemAtPosition(i) != null && (" " + all(((ListAdapter) v.getAdapter()).getView(i, null, v))).contains(" " + text + " ")) {
				v.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	private static String all(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s += all(((android.view.ViewGroup) v).getChildAt(i));
		return s;
	}

	/** What each result row shows, its texts joined by spaces. */
	static List<String> shows(Activity a) {
		ListView l = a.findViewById(R.id.discip_listview);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) if (l.getItemAtPosition(i) != null) r.add(all(l.getAdapter().getView(i, null, l)).trim());
		return r;
	}

	private static View footer(Activity a) {
		ListView l = a.findViewById(R.id.discip_listview);
		return l.getAdapter().getView(l.getCount() - 1, null, l).findViewById(R.id.xlistview_footer_content);
	}

	/** Whether the list offers more (its footer shows). */
	static boolean more(Activity a) {
		return footer(a).getVisibility() == View.VISIBLE;
	}

	/** Scrolls to the top, pulls the list down past its header, lets go, waits for the answer; returns what the header shows. */
	static String pull(Activity a) throws Exception {
		ListView l = a.findViewById(R.id.discip_listview);
		l.scrollListBy(-100000);
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) l.onTouchEvent(MotionEvent.obtain(0, 0, moves[i], 10, i == 0 ? 10 : 600, 0));
		View header = l.getAdapter().getView(0, null, l);
		assertTrue(all(header).startsWith("正在刷新..."));
		loaded();
		return all(header).trim();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Opened again with its request failing, the map shows only the own marker; after a pull and a query with no rows (其他, none within 5 km), still only it. */
	static <T extends Activity> T noEarlierMarkers(Callable<T> reopen, String up) throws Exception {
		System.setProperty("gateway", up + "/down");
		T a = reopen.call(); // its request fails
		tap(a, R.id.discip_tomap);
		BaiduMap map = ((MapView) a.findViewById(R.id.class_discip_map)).getMap();
		assertEquals("none of the last visit's", 1, map.getMarkers().size());
		System.setProperty("gateway", up);
		tap(a, R.id.discip_tomap);
		pull(a);
		tap(a, R.id.discip_linear_all);
		pick(a, R.id.grid, "其他"); // none within 5 km
		loaded();
		tap(a, R.id.discip_tomap);
		tap(a, R.id.discip_tomap);
		assertEquals("none of the earlier rows", 1, map.getMarkers().size());
		return a;
	}
}
