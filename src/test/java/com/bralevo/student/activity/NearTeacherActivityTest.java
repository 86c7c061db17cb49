/*
 * Covers the nearby-teachers screen: keyword and nearby modes, the subject chooser, sorting and
 * map mode with markers and info windows. Screens are opened by start with string extras and wait
 * for loaded() before any assertion; each ends with back(a). moreData is called partway through
 * mapMode, so data added there affects only the screens built after it.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import java.util.Arrays;

import org.junit.Test;

public class NearTeacherActivityTest extends AppTest {
	/**
	 * Expected text of the nearest teacher's row, as the first entry shows() returns.
	 */
	static final String ZHANG = "张明 0.3km 9年教龄 数学 3项认证 2条评价 条理清晰，善于总结题型";

	/**
	 * Opens nearby mode for city code 440300 at the given point and waits for the first load.
	 */
	static NearTeacherActivity nearby(String lat, String lng) throws Exception {
		NearTeacherActivity a = start(NearTeacherActivity.class, "city", "440300", "teacher", "附近教师", "latitude", lat, "longitude", lng);
		loaded();
		return a;
	}

	/** Home's "附近教师" lists the teachers within 5 km, also after a keyword search; a row opens the teacher. */
	@Test
	public void nearbyAndKeyword() throws Exception {
		// A content extra starts keyword mode with the 搜索教师 title.
		NearTeacherActivity a = start(NearTeacherActivity.class, "city", "440300", "content", "物理", "latitude", LAT, "longitude", LNG);
		loaded();
		assertEquals("搜索教师", text(a, R.id.title_textView));
		assertEquals(1, shows(a).size());
		assertTrue(shows(a).get(0).startsWith("陈静 5.4km 12年教龄 物理"));
		back(a);
		a = nearby(LAT, LNG);
		assertEquals("附近教师", text(a, R.id.title_textView));
		assertEquals(3, shows(a).size());
		assertEquals(ZHANG, shows(a).get(0));
		pick(a, R.id.discip_listview, "刘洋");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscipTeacherDetailActivity.class.getName(), next.getComponent().getClassName());
		// The picked row's id travels as the id extra to the teacher detail.
		assertEquals("4", next.getStringExtra("id"));
		back(a);
	}

	/** FragmentNearTeacherChooseCourse sets subject, grade and its label and reloads; a sort reloads. */
	@Test
	public void chooserAndSort() throws Exception {
		NearTeacherActivity a = nearby(LAT, LNG);
		// Subject, grade group and grade are picked in turn; loaded() follows the last pick, which
		// sets the label.
		tap(a, R.id.discip_linear_all);
		pick(a, R.id.grid, "数学");
		pick(a, R.id.hori_listview_grade, "初中数学");
		pick(a, R.id.horz_listview_threemudidi, "七年级数学");
		loaded();
		assertEquals("七年级数学", text(a, R.id.discip_text_obName));
		assertEquals(Arrays.asList(ZHANG), shows(a));
		// 全部 clears the choice, and the 离我 sort reloads, leaving the 3.8 km teacher third.
		tap(a, R.id.discip_linear_all);
		pick(a, R.id.grid, "全部");
		loaded();
		tap(a, R.id.discip_linear_sequence);
		tap(a, R.id.discip_linear_liwo);
		loaded();
		assertEquals(3, shows(a).size());
		assertTrue(shows(a).get(2).startsWith("刘洋 3.8km"));
		back(a);
	}

	/** Map mode: a marker per teacher at its x/y and the own-location marker, their info windows; paging; no marker of earlier rows after an empty or failed load. */
	@Test
	public void mapMode() throws Exception {
		NearTeacherActivity a = nearby(LAT, LNG);
		tap(a, R.id.discip_tomap);
		assertTrue(shown(a, R.id.class_discip_map));
		BaiduMap map = ((MapView) a.findViewById(R.id.class_discip_map)).getMap();
		// Three teachers plus the own-location marker.
		assertEquals(4, map.getMarkers().size());
		Marker me = null, zhang = null;
		for (Marker m : map.getMarkers()) {
			// Only the own-location marker lacks extra info; teacher markers carry their name.
			if (m.getExtraInfo() == null) me = m;
			else if ("张明".equals(m.getExtraInfo().getString("name"))) zhang = m;
		}
		assertEquals(22.545, zhang.getPosition().latitude, 1e-9);
		assertEquals(114.06, zhang.getPosition().longitude, 1e-9);
		map.getOnMarkerClickListener().onMarkerClick(me);
		// The own marker's window counts teachers within 5 km.
		assertEquals("5公里内，共有3个教师", ((TextView) map.getInfoWindow().getView()).getText().toString());
		map.getOnMarkerClickListener().onMarkerClick(zhang);
		assertEquals("张明(0.3km)", ((TextView) map.getInfoWindow().getView()).getText().toString());
		map.getInfoWindow().getView().performClick();
		// The info window opens the detail of the teacher whose marker was clicked.
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		back(a);

		moreData(10); // thirteen teachers within 5 km
		a = nearby(LAT, LNG);
		String up = System.getProperty("gateway");
		nextPageFailsOnce(a, R.id.discip_listview); // the next page fails, then comes
		// The count covers both pages, so the page that failed was asked for again.
		assertEquals("a failed page comes on a second try", 13, shows(a).size());
		back(a);
		// noEarlierMarkers returns the screen it built, so the pull below runs on it.
		a = noEarlierMarkers(() -> nearby(LAT, LNG), up);
		tap(a, R.id.discip_tomap);
		assertEquals("an empty refresh lets go of the header", "下拉刷新 上次更新：刚刚", pull(a));
		back(a);
	}
}
