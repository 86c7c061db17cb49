/*
 * Robolectric tests of the home screen as the launcher opens it. start waits until all three hot
 * sections have answered, the location fix decides the city, and tapping rows and icons is checked
 * through the intents they start. next, shown and awaitShown are static helpers working on any
 * activity or list. The city test sets the location fix through system properties and clears them
 * in a finally block, so later tests get the default fix again.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.HotBean;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {
	/**
	 * Extras every list screen gets from home, as key/value pairs: the city id and the default fix
	 * as strings.
	 */
	static final String[] AT = { "city", "440300", "latitude", "22.5431", "longitude", "114.0579" };

	/** The launcher's start, back when the three hot sections have come in. */
	static HomeActivity start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// The three sections become visible only once their requests are answered, so this waits
		// for all three.
		await(() -> home.findViewById(R.id.home_linear1).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.home_linear2).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.home_linear3).getVisibility() == View.VISIBLE);
		return home;
	}

	/** The activity the screen started last: its class and the string extras given as key, value, ... */
	static Intent next(Activity from, Class<?> screen, String... extras) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// screen; calling it with none left fails at getComponent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Extras go in pairs, and the key doubles as the assertion message, so a failure names the
		// extra that differed.
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
		}
		return intent;
	}

	/** The texts of a list's rows as the user sees them, "|" after each. */
	static String shown(ListView list) {
		StringBuilder s = new StringBuilder();
		// getView with a null convertView builds every row afresh, independent of what is on
		// screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), s);
		}
		return s.toString();
	}

	private static void texts(View v, StringBuilder s) {
		// Only visible TextViews count, and the depth-first walk keeps layout order; a row with a
		// visible "A" and a hidden "B" gives "A|".
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			s.append(((TextView) v).getText()).append('|');
		}
		// The instanceof test sits in the loop condition, so leaves are never cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), s);
		}
	}

	/** Waits until shown() gives the expected text; fails with what it gives else. */
	static void awaitShown(final Callable<String> shown, final String expected) throws Exception {
		try {
			// On a timeout the finally block still runs the assertEquals, so the failure shows
			// what was actually shown instead of only the timeout.
			await(() -> expected.equals(shown.call()));
		} finally {
			assertEquals(expected, shown.call());
		}
	}

	/** The launcher opens the home tab: the location fix sets the city, the hot lists are the city's; a row opens its detail. */
	@Test
	public void startShowsHomeTabFromGateway() throws Exception {
		HomeActivity home = start();
		String city = ((TextView) home.findViewById(R.id.title_bar_left_text)).getText().toString();
		System.out.println("城市: " + city);
		assertEquals("深圳", city);
		int[] lists = { R.id.home_hotClass_listView, R.id.home_hotTeacher_listView, R.id.home_hotCourse_listView };
		String[] titles = { "热门机构", "热门教师", "热门课程" };
		String[] expected = { "启明教育 博学理科工作室 南山英语角", "张明 陈静 李华", "初一数学培优班 高二物理力学专题 五年级阅读写作" };
		Class<?>[] details = { DiscipClassDetailActivity.class, DiscipTeacherDetailActivity.class, CourseDetailActivity.class };
		// The id expected for row 2 of each list, matching the performItemClick(2) below.
		String[] lastIds = { "3", "2", "2" };
		for (int i = 0; i < lists.length; i++) {
			ListView list = (ListView) home.findViewById(lists[i]);
			String names = "";
			for (int j = 0; j < list.getAdapter().getCount(); j++) {
				HotBean bean = (HotBean) list.getAdapter().getItem(j);
				// Each list's bean gives its label through a different getter, chosen by the list
				// index.
				names += " " + (i == 0 ? bean.getName() : i == 1 ? bean.getTeacherName() : bean.getCourse_name());
			}
			System.out.println(titles[i] + ":" + names);
			assertEquals(titles[i], expected[i], names.trim());
			shadowOf(list).performItemClick(2);
			next(home, details[i], "id", lastIds[i]);
		}
	}

	/** The seven subject icons and 更多's three open the course list by subject; 附近 opens the nearby lists. */
	@Test
	public void subjectsAndNearbyOpenTheirLists() throws Exception {
		HomeActivity home = start();
		int[] icons = { R.id.home_image_yuwen, R.id.home_image_shuxue, R.id.home_image_yingyu, R.id.home_image_wuli,
				R.id.home_image_huaxue, R.id.home_image_kexue, R.id.home_image_yishu };
		String[] types = { "语文", "数学", "英语", "物理", "化学", "生物", "历史" };
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			// Icon i has to send types[i] together with the city and fix from AT.
			assertEquals(types[i], next(home, CourseActivity.class, AT).getStringExtra("type"));
		}
		home.findViewById(R.id.home_image_gengduo).performClick();
		// The more screen is built from the intent home sent, so its icons carry the same extras.
		MoreCourseActivity more = Robolectric.buildActivity(MoreCourseActivity.class, next(home, MoreCourseActivity.class, AT)).setup().get();
		int[] moreIcons = { R.id.home_image_zhengzhi, R.id.home_image_dili, R.id.home_image_qita };
		String[] moreTypes = { "政治", "地理", "其他" };
		for (int i = 0; i < moreIcons.length; i++) {
			more.findViewById(moreIcons[i]).performClick();
			assertEquals(moreTypes[i], next(more, CourseActivity.class, AT).getStringExtra("type"));
		}
		home.findViewById(R.id.home_linear_class).performClick();
		assertEquals("附近机构", next(home, NearClassActivity.class, AT).getStringExtra("class"));
		home.findViewById(R.id.home_linear_teacher).performClick();
		assertEquals("附近教师", next(home, NearTeacherActivity.class, AT).getStringExtra("teacher"));
	}

	/** A fix in 广州市 makes the home tab 广州's: its hot lists, and its id handed on to 附近机构. */
	@Test
	public void locatedCityIsTheHomeCity() throws Exception {
		// The fix is supplied through these system properties before the home screen starts.
		String[] fix = { "location.city", "广州市", "location.latitude", "23.13", "location.longitude", "113.27" };
		for (int i = 0; i < fix.length; i += 2) {
			System.setProperty(fix[i], fix[i + 1]);
		}
		try {
			HomeActivity home = start();
			assertEquals("广州", ((TextView) home.findViewById(R.id.title_bar_left_text)).getText().toString());
			int[] lists = { R.id.home_hotClass_listView, R.id.home_hotTeacher_listView, R.id.home_hotCourse_listView };
			String names = "";
			for (int id : lists) {
				ListView list = (ListView) home.findViewById(id);
				for (int j = 0; j < list.getAdapter().getCount(); j++) {
					HotBean bean = (HotBean) list.getAdapter().getItem(j);
					// Lists are told apart by their view id, so each gets its own label getter.
					names += " " + (id == lists[0] ? bean.getName() : id == lists[1] ? bean.getTeacherName() : bean.getCourse_name());
				}
			}
			assertEquals("天河励志学堂 周强 四年级数学思维", names.trim());
			home.findViewById(R.id.home_linear_class).performClick();
			// 附近机构 gets the located city's id and the fix's coordinates instead of the defaults.
			next(home, NearClassActivity.class, "city", "440100", "latitude", "23.13", "longitude", "113.27");
		} finally {
			for (int i = 0; i < fix.length; i += 2) {
				System.clearProperty(fix[i]);
			}
		}
	}
}
