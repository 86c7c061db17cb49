/*
 * Drives the search screen opened from the home tab. Invalid keywords are refused with a toast and
 * start nothing. Each of the three search types is then chosen from a popup list and searched, and
 * the result screen it opens must show one expected entry and not another. Restarting the screen
 * shows the three keywords as history; a history row searches again, and clearing hides the
 * history.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.HomeActivityTest.AT;
import static com.bralevo.student.activity.HomeActivityTest.next;
import static com.bralevo.student.activity.HomeActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {

	/** Search from the home tab: the keyword is checked, each type opens its list with the keyword, the history searches again and clears. */
	@Test
	public void searchesByTypeAndKeepsHistory() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.title_linear_home_search).performClick();
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, next(home, SearchActivity.class, AT)).setup();
		SearchActivity search = controller.get();
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		// One ASCII punctuation mark and one emoji written as a surrogate pair; both must be
		// refused before anything starts.
		for (String bad : new String[] { "数学!", "数学\uD83D\uDE00" }) {
			edit.setText(bad);
			search.findViewById(R.id.img_search).performClick();
			assertEquals("请不要输入特殊字符", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(search).getNextStartedActivity());
		}

		// Parallel arrays indexed by popup position: the label, the screen it opens, the keyword,
		// and the entry the list must show followed by one it must not.
		String[] types = { "课程", "教师", "机构" };
		Class<?>[] screens = { CourseActivity.class, NearTeacherActivity.class, NearClassActivity.class };
		String[] keywords = { "数学", "物理", "英语" };
		String[][] found = { { "初一数学培优班", "四年级数学思维" }, { "陈静", "张明" }, { "南山英语角", "博学理科工作室" } };
		for (int i = 0; i < types.length; i++) {
			search.findViewById(R.id.rl_search_what).performClick();
			// The type picker is a popup window, so its list is read from the latest popup the
			// application shows.
			View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			shadowOf((ListView) pop.findViewById(R.id.micro_popview_listview)).performItemClick(i);
			assertEquals(types[i], ((TextView) search.findViewById(R.id.tv_search_what)).getText().toString());
			edit.setText(keywords[i]);
			search.findViewById(R.id.img_search).performClick();
			// The started intent must carry the keyword along with the fixed city code and
			// latitude.
			Intent open = next(search, screens[i], "content", keywords[i], "city", "440300", "latitude", "22.5431");
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), open).setup().get();
			final ListView list = (ListView) screen.findViewById(R.id.discip_listview);
			final String match = found[i][0];
			// The result list fills asynchronously, so the test waits for the match before
			// checking that the other entry is absent.
			await(() -> shown(list).contains(match));
			assertFalse(shown(list).contains(found[i][1]));
			screen.findViewById(R.id.left_button).performClick(); // leaves as the user does, so the screen's search is cleared
		}

		// Cycling the lifecycle makes the screen come back through restart, when the history must
		// list the keywords in search order.
		controller.pause().stop().restart().start().resume();
		ListView history = (ListView) search.findViewById(R.id.search_listview);
		assertEquals("数学|物理|英语|", shown(history));
		// Position 1 is 物理; it opens NearClassActivity, the type chosen last (机构), not the type it
		// was first searched with.
		shadowOf(history).performItemClick(1);
		next(search, NearClassActivity.class, "content", "物理", "city", "440300");
		// Clearing hides both the history list and the clear control.
		search.findViewById(R.id.search_linear_clear).performClick();
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.linear_clear).getVisibility());
	}
}
