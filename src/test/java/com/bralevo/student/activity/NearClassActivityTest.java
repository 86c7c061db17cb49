/*
 * Covers the nearby-organizations screen: keyword and nearby modes, the subject chooser, the area
 * filter and map mode with its markers and info windows. Every screen is opened by start with
 * string extras and then waits for loaded(); each test ends with back(a) on the screen it built.
 * Map assertions read markers straight from the map object, so their count is loaded organizations
 * plus the own-location marker.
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

public class NearClassActivityTest extends AppTest {
	/**
	 * Expected text of the nearest organization's row, as the first entry shows() returns.
	 */
	static final String QIMING = "启明教育 0.4km 办学时长12年 小班教学，每班不超过12人 3项认证 2位老师 2条评价";

	/**
	 * Opens nearby mode for city code 440300 at the given point and waits for the first load.
	 */
	static NearClassActivity nearby(String lat, String lng) throws Exception {
		NearClassActivity a = start(NearClassActivity.class, "city", "440300", "class", "附近机构", "latitude", lat, "longitude", lng);
		loaded();
		return a;
	}

	/** Home's "附近机构" lists the organizations within 5 km, also after a keyword search; a row opens the organization. */
	@Test
	public void nearbyAndKeyword() throws Exception {
		// A content extra starts keyword mode, whose title reads 搜索机构 instead of 附近机构.
		NearClassActivity a = start(NearClassActivity.class, "city", "440300", "content", "理科", "latitude", LAT, "longitude", LNG);
		loaded();
		assertEquals("搜索机构", text(a, R.id.title_textView));
		assertEquals(1, shows(a).size());
		assertTrue(shows(a).get(0).startsWith("博学理科工作室 6.2km"));
		back(a);
		a = nearby(LAT, LNG);
		assertEquals("附近机构", text(a, R.id.title_textView));
		assertEquals(Arrays.asList(QIMING, "南山英语角 4.2km 办学时长4年 外教口语与情景课堂 1项认证 1位老师 0条评价"), shows(a));
		pick(a, R.id.discip_listview, "南山英语角");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscipClassDetailActivity.class.getName(), next.getComponent().getClassName());
		// A row's id extra opens that organization's detail.
		assertEquals("3", next.getStringExtra("id"));
		back(a);
	}

	/** FragmentNearClassChooseCourse sets subject and grade and reloads; 全部 drops the grade; the area filter. */
	@Test
	public void chooserAndFilters() throws Exception {
		NearClassActivity a = nearby(LAT, LNG);
		tap(a, R.id.discip_linear_filter);
		tap(a, R.id.discip_relative_fenlei);
		// The chooser walks subject, grade group and grade; loaded() is awaited only after the
		// third pick.
		assertTrue(shown(a, R.id.course_linear_all));
		pick(a, R.id.grid, "数学");
		pick(a, R.id.hori_listview_grade, "初中数学");
		pick(a, R.id.horz_listview_threemudidi, "七年级数学");
		loaded();
		assertEquals("七年级数学", text(a, R.id.discip_text_obName));
		assertEquals(Arrays.asList(QIMING), shows(a));
		tap(a, R.id.discip_linear_all);
		// Picking 全部 drops the grade and brings both organizations back.
		pick(a, R.id.grid, "全部");
		loaded();
		assertEquals(2, shows(a).size());
		tap(a, R.id.discip_linear_filter);
		tap(a, R.id.discip_relative_fanwei);
		pick(a, R.id.area_listview, "南山区");
		// The area choice applies only on submit, which reloads the list.
		tap(a, R.id.discip_linear_submit);
		loaded();
		assertEquals(1, shows(a).size());
		assertTrue(shows(a).get(0).startsWith("南山英语角"));
		back(a);
	}

	/** Map mode: a marker per organization loaded (all pages; a failed page comes on a second try) at its x/y, the own-location marker, info windows; no marker of earlier rows after an empty or failed load. */
	@Test
	public void mapMode() throws Exception {
		moreData(10); // twelve organizations within 5 km
		NearClassActivity a = nearby(LAT, LNG);
		String up = System.getProperty("gateway");
		nextPageFailsOnce(a, R.id.discip_listview); // the next page fails, then comes
		assertEquals(12, shows(a).size());
		tap(a, R.id.discip_tomap);
		assertTrue(shown(a, R.id.class_discip_map));
		assertFalse(shown(a, R.id.discip_listview));
		BaiduMap map = ((MapView) a.findViewById(R.id.class_discip_map)).getMap();
		// Twelve organizations plus the own-location marker make 13.
		assertEquals(13, map.getMarkers().size());
		Marker me = null, nanshan = null;
		for (Marker m : map.getMarkers()) {
			// The own-location marker has no extra info; each organization's marker carries a
			// bundle holding its name.
			if (m.getExtraInfo() == null) me = m;
			else if ("南山英语角".equals(m.getExtraInfo().getString("name"))) nanshan = m;
		}
		// The own marker sits at the query point, and organization markers at their own
		// coordinates.
		assertEquals(22.5431, me.getPosition().latitude, 1e-9);
		assertEquals(114.0579, me.getPosition().longitude, 1e-9);
		assertEquals(22.53, nanshan.getPosition().latitude, 1e-9);
		assertEquals(114.02, nanshan.getPosition().longitude, 1e-9);
		map.getOnMarkerClickListener().onMarkerClick(me);
		// The own marker's window counts the rows loaded over every page.
		assertEquals("5公里内，共有12个机构", ((TextView) map.getInfoWindow().getView()).getText().toString());
		map.getOnMarkerClickListener().onMarkerClick(nanshan);
		assertEquals("南山英语角(4.2km)", ((TextView) map.getInfoWindow().getView()).getText().toString());
		// Clicking the info window opens the organization whose marker was chosen.
		map.getInfoWindow().getView().performClick();
		assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		back(a);

		// noEarlierMarkers is given an opener and the saved gateway, so it can build a fresh
		// screen and reach a failing load itself.
		back(noEarlierMarkers(() -> nearby(LAT, LNG), up));

		// Far from every organization, the list shows its empty panel.
		a = nearby("39.9", "116.4"); // nothing within 5 km
		assertTrue(shown(a, R.id.discip_linear_fail));
		tap(a, R.id.discip_tomap);
		tap(a, R.id.discip_tomap);
		map = ((MapView) a.findViewById(R.id.class_discip_map)).getMap();
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0));
		// With nothing loaded, the window reports zero organizations.
		assertEquals("5公里内，共有0个机构", ((TextView) map.getInfoWindow().getView()).getText().toString());
		tap(a, R.id.discip_tomap);
		assertEquals("an empty refresh lets go of the header", "下拉刷新 上次更新：刚刚", pull(a));
		back(a);
	}
}
