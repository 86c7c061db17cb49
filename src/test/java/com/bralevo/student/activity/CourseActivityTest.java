/*
 * Tests the course list in CourseActivity against the gateway that AppTest starts. The cases cover
 * listing by subject or keyword, offline handling, paging and pull-to-refresh, and the subject,
 * grade, sort, area, teaching-year and price filters. Each case opens the page through open, which
 * adds the 深圳 city and a fixed location and waits for the load, and each ends with back. Changing
 * the gateway system property between steps makes single requests fail, because HttpUtil reads it
 * on every call.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.ListScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CourseActivityTest extends AppTest {
	/**
	 * The text of the single 数学 course row in 深圳, as compared against shows(a).
	 */
	static final String C1 = "初一数学培优班 七年级 数学 2027-03-01-2027-07-10 ¥1800";

	static CourseActivity open(String... extras) throws Exception {
		// Appends the six location extras after the caller's pairs: open("type", "数学") yields
		// type, 数学, city, 440300, latitude, LAT, longitude, LNG.
		String[] e = Arrays.copyOf(extras, extras.length + 6);
		System.arraycopy(new String[] { "city", "440300", "latitude", LAT, "longitude", LNG }, 0, e, extras.length, 6);
		CourseActivity a = start(CourseActivity.class, e);
		loaded();
		return a;
	}

	/** Home's subject icon and the search page's keyword: rows with cover and texts, the "no results" panel, offline. */
	@Test
	public void listsBySubjectAndKeyword() throws Exception {
		CourseActivity a = open("type", "数学");
		assertEquals("搜索课程", text(a, R.id.title_textView));
		assertEquals(Arrays.asList(C1), shows(a));
		assertFalse("fewer than 10 rows end paging", more(a));
		final ImageView cover = row(a, R.id.discip_listview, 0).findViewById(R.id.hotCourse_url);
		// Waits until the first row's cover view has a drawable.
		await(() -> cover.getDrawable() != null);
		pick(a, R.id.discip_listview, "初一数学培优班");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		back(a);

		a = open("content", "钢琴");
		assertEquals(Arrays.asList("少儿钢琴启蒙 二年级 钢琴 2027-03-01-2027-08-31 ¥3000"), shows(a));
		back(a);
		a = open("content", "围棋");
		assertTrue(shown(a, R.id.discip_linear_fail));
		assertFalse(shown(a, R.id.discip_listview));
		back(a);

		// With no active network, isNetWorkConnected returns false; the page must then toast 网络不可用
		// and show its offline panel.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a = start(CourseActivity.class, "city", "440300", "type", "数学", "latitude", LAT, "longitude", LNG);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a, R.id.discip_linear_internetfail));
		// Gives any request time to answer, so an empty list proves nothing was loaded.
		settle();
		assertTrue("nothing sent", shows(a).isEmpty());
		back(a);
	}

	/** Pull up for the next page (appended), again after a failed one; pull down to refresh; a new sort after paging starts again at page 1. */
	@Test
	public void pagesAndRefreshes() throws Exception {
		moreData(10, "course"); // eleven math courses in 深圳
		CourseActivity a = open("type", "数学");
		assertEquals(10, shows(a).size());
		assertTrue(more(a));
		String up = System.getProperty("gateway");
		// The bad path makes only the next page request fail; the property is restored before the
		// retry, which then succeeds.
		System.setProperty("gateway", up + "/down");
		loadMore(a, R.id.discip_listview);
		loaded();
		System.setProperty("gateway", up);
		// The failed page leaves the 10 rows; the retry then adds the 11th and ends paging.
		assertEquals(10, shows(a).size());
		loadMore(a, R.id.discip_listview);
		loaded();
		assertEquals(11, shows(a).size());
		assertFalse(more(a));
		// Changing the sort after paging reloads from page 1, so 10 rows remain, not 11.
		tap(a, R.id.discip_linear_sequence);
		tap(a, R.id.discip_linear_renqi);
		loaded();
		assertEquals("page 1 of the new order", 10, shows(a).size());
		assertEquals("下拉刷新 上次更新：刚刚", pull(a));
		assertEquals(10, shows(a).size());
		System.setProperty("gateway", System.getProperty("gateway") + "/down"); // every request now fails
		assertTrue("a failed refresh lets go of the header", pull(a).startsWith("下拉刷新"));
		back(a);

		moreData(9, "course"); // ten: the next page is empty
		a = open("type", "数学");
		loadMore(a, R.id.discip_listview);
		loaded();
		// An empty later page must keep the list showing rather than switch to the no-results
		// panel.
		assertTrue(shown(a, R.id.discip_listview));
		assertEquals(10, shows(a).size());
		assertFalse(more(a));
		back(a);
	}

	/** Subject grid and grade tabs, sorts, area, teaching years and price; each reloads; a row opens the course. */
	@Test
	public void filtersReload() throws Exception {
		CourseActivity a = open("type", "数学");
		// Opens the subject panel, then narrows subject, grade group and grade; the panel must
		// close once the load ends.
		tap(a, R.id.discip_linear_all);
		assertTrue(shown(a, R.id.course_linear_all));
		pick(a, R.id.grid, "英语");
		pick(a, R.id.hori_listview_grade, "小学英语");
		pick(a, R.id.horz_listview_threemudidi, "三年级英语");
		loaded();
		assertFalse(shown(a, R.id.course_linear_all));
		assertEquals(Arrays.asList("少儿英语口语 三年级 英语 2027-03-14-2027-05-30 ¥900"), shows(a));
		tap(a, R.id.discip_linear_all);
		pick(a, R.id.grid, "全部");
		loaded();
		assertEquals("全部 drops the grade", 7, shows(a).size());

		tap(a, R.id.discip_linear_sequence);
		tap(a, R.id.discip_linear_renqi);
		loaded();
		assertEquals(C1, shows(a).get(0));
		assertTrue(shows(a).get(1).startsWith("高二物理力学专题"));

		tap(a, R.id.discip_linear_filter);
		tap(a, R.id.discip_relative_fanwei);
		pick(a, R.id.area_listview, "福田区");
		// The chosen area shows in the filter panel at once, but only submit reloads the list.
		assertEquals("：福田区", text(a, R.id.discip_address));
		tap(a, R.id.discip_linear_submit);
		loaded();
		assertEquals(2, shows(a).size());
		// 综合 keeps the chosen area while 评论 clears it, going back to the 7 rows of 全部.
		tap(a, R.id.discip_linear_sequence);
		tap(a, R.id.discip_zonghe);
		loaded();
		assertEquals("综合 keeps the area", 2, shows(a).size());
		tap(a, R.id.discip_linear_sequence);
		tap(a, R.id.discip_linear_pl);
		loaded();
		assertEquals("评论 drops it", 7, shows(a).size());

		tap(a, R.id.discip_linear_filter);
		tap(a, R.id.discip_relative_shichang);
		tap(a, R.id.discip_linear_8year);
		assertEquals("：8-10年", text(a, R.id.discip_text_shichang));
		tap(a, R.id.discip_linear_submit);
		loaded();
		assertEquals(2, shows(a).size());

		tap(a, R.id.discip_linear_filter);
		tap(a, R.id.discip_relative_fenlei);
		EditText begin = a.findViewById(R.id.course_edit_begin), end = a.findViewById(R.id.course_edit_end);
		// With only the lower bound filled, submitting is refused with a toast.
		begin.setText("1000");
		tap(a, R.id.price_linear_submit);
		assertEquals("请填写完整的价格区间", ShadowToast.getTextOfLatestToast());
		// The end field keeps at most two decimals, so 1500.555 becomes 1500.55.
		end.setText("1500.555");
		assertEquals("1500.55", end.getText().toString());
		tap(a, R.id.price_linear_submit);
		// This label uses an ASCII colon and a space, unlike the full-width colon of the area and
		// year labels.
		assertEquals(": 1000元-1500.55元", text(a, R.id.discip_text_obName));
		tap(a, R.id.discip_linear_submit);
		loaded();
		assertEquals(1, shows(a).size());
		pick(a, R.id.discip_listview, "高一历史精讲");
		// Picking the single remaining row starts an activity with that course's id, 6.
		assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		back(a);
	}
}
