/*
 * Walks the city round trip from home and back. The home label starts CityActivity, whose list
 * begins with 热门 and then 北京市, and the row for 广州市 shows its letter. Clicking that row sets the
 * result. Feeding the result back to home must change the label, reload the hot class list, and
 * pass the new city id on to NearClassActivity.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.HomeActivityTest.awaitShown;
import static com.bralevo.student.activity.HomeActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.AreaBean;
import com.bralevo.student.model.HotBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityActivityTest extends AppTest {

	/** The home label opens the city list (热门 first, then by letter); the city chosen comes back and sets label, city id and hot lists. */
	@Test
	public void chosenCityComesBackToHome() throws Exception {
		final HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.title_bar_left_text).performClick();
		Intent pick = next(home, CityActivity.class, "city", "深圳", "cityId", "440300");
		CityActivity cities = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.city_listview);
		// The first seven characters, 热门|北京市|, show the hot section leads and the first city
		// follows.
		assertEquals("热门|北京市|", HomeActivityTest.shown(list).substring(0, 7));
		// Scans backward from the last row until 广州市; if the city were absent it would run past
		// the first row.
		int guangzhou = list.getAdapter().getCount() - 1;
		while (!((AreaBean) list.getAdapter().getItem(guangzhou)).getName().equals("广州市")) {
			guangzhou--;
		}
		TextView letter = (TextView) list.getAdapter().getView(guangzhou, null, list).findViewById(R.id.city_item_letter);
		assertEquals("G", letter.getText().toString());
		shadowOf(list).performItemClick(guangzhou);
		// The result carries the name without the 市 suffix.
		assertEquals("广州", shadowOf(cities).getResultIntent().getStringExtra("name"));
		// Delivers the result by hand, since no real activity stack runs here.
		shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

		assertEquals("广州", ((TextView) home.findViewById(R.id.title_bar_left_text)).getText().toString());
		final ListView hot = (ListView) home.findViewById(R.id.home_hotClass_listView);
		awaitShown(() -> {
			String names = "";
			for (int i = 0; i < hot.getAdapter().getCount(); i++) {
				names += ((HotBean) hot.getAdapter().getItem(i)).getName() + " ";
			}
			return names;
		}, "天河励志学堂 ");
		home.findViewById(R.id.home_linear_class).performClick();
		// The class page must get 广州's id 440100, not the 440300 that the chooser was started
		// with.
		next(home, NearClassActivity.class, "city", "440100");
	}
}
