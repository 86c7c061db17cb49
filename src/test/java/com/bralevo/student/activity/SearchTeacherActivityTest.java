/*
 * Exercises the teacher search screen against the gateway. It covers the keyword list, the sorted
 * list that replaces it, and the filter panel's area, teaching-years and subject choices, each of
 * which asks the gateway again. A second test makes one page request fail by pointing the gateway
 * property at a bad path, checks that the next pull still loads the remaining rows, and checks
 * that a new sort starts back at page 1. The click helper reads the screen field, so each test
 * must set screen before clicking.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.HomeActivityTest.awaitShown;
import static com.bralevo.student.activity.HomeActivityTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.AreaBean;
import com.bralevo.student.model.Discipline2;
import com.bralevo.student.model.NearTeacher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchTeacherActivityTest extends AppTest {
	private SearchTeacherActivity screen;

	/**
	 * Joins the names of the list's NearTeacher or Discipline2 items with single spaces; items of
	 * other types add nothing. This lets both lists be compared as one string.
	 */
	private static String names(ListView list) {
		String s = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			s += o instanceof NearTeacher ? ((NearTeacher) o).getName() + " " : o instanceof Discipline2 ? ((Discipline2) o).getName() + " " : "";
		}
		return s.trim();
	}

	/**
	 * Clicks the given views in argument order, which matters when one click opens the panel that
	 * holds the next view.
	 */
	private void click(int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
	}

	/**
	 * Clicks a list item, then settles so its follow-up work ends before the next step.
	 */
	private void tap(AdapterView<?> list, int position) throws Exception {
		shadowOf(list).performItemClick(position);
		settle();
	}

	/** FragmentHome's teacher search: teachers matching the keyword; sort and each filter ask the gateway again. */
	@Test
	public void keywordListThenSortAndFilters() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		((EditText) home.findViewById(R.id.title_edit2)).setText("学");
		home.findViewById(R.id.home_relative_search_teacher).performClick();
		screen = Robolectric.buildActivity(SearchTeacherActivity.class,
				next(home, SearchTeacherActivity.class, "content", "学", "latitude", "22.5431", "longitude", "114.0579")).setup().get();
		final ListView found = (ListView) screen.findViewById(R.id.discip_listview), sorted = (ListView) screen.findViewById(R.id.nt_listview_shaixuan);
		// The keyword order differs from the popularity order below: 周强 and 赵敏 swap.
		awaitShown(() -> names(found), "张明 陈静 赵敏 周强");

		click(R.id.discip_linear_sequence, R.id.discip_linear_renqi);
		awaitShown(() -> names(sorted), "张明 陈静 周强 赵敏");

		click(R.id.discip_linear_filter, R.id.discip_relative_fanwei);
		ListView areas = (ListView) screen.findViewById(R.id.search_teacher_listview);
		// Finds the area by name, because its position depends on the area list the gateway
		// returns.
		int futian = 0;
		while (!"福田区".equals(((AreaBean) areas.getAdapter().getItem(futian)).getName())) {
			futian++;
		}
		tap(areas, futian);
		click(R.id.discip_linear_submit);
		awaitShown(() -> names(sorted), "张明");

		click(R.id.discip_linear_filter, R.id.discip_relative_fanwei);
		// Position 0 is chosen again for the area; with the 15-year choice, only 赵敏 remains.
		tap(areas, 0);
		click(R.id.discip_relative_shichang, R.id.discip_linear_15year, R.id.discip_linear_submit);
		awaitShown(() -> names(sorted), "赵敏");

		click(R.id.discip_linear_filter, R.id.discip_relative_shichang, R.id.discip_linear_buxian, R.id.discip_relative_fenlei);
		tap((AdapterView<?>) screen.findViewById(R.id.grid), 3);
		tap((AdapterView<?>) screen.findViewById(R.id.hori_listview_grade), 2);
		FragmentActivity host = screen;
		// The third-level list lives in a fragment, so it is looked up through the host's support
		// fragment manager.
		AdapterView<?> grades = (AdapterView<?>) host.getSupportFragmentManager().findFragmentById(R.id.hori_fragement_discip_all)
				.getView().findViewById(R.id.horz_listview_threemudidi);
		tap(grades, 0);
		click(R.id.discip_linear_submit);
		awaitShown(() -> names(sorted), "陈静");
	}

	/** Either list pulls up the next page again after a failed one; a new sort after paging starts again at page 1. */
	@Test
	public void pagesAgainAfterFailure() throws Exception {
		// With fourteen matches, a page of 10 leaves 4 for the second page.
		moreData(10, "teacher"); // fourteen teachers match 学
		screen = Robolectric.buildActivity(SearchTeacherActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchTeacherActivity.class)
				.putExtra("content", "学").putExtra("latitude", "22.5431").putExtra("longitude", "114.0579")).setup().get();
		String up = System.getProperty("gateway");
		// Both lists get the same fail-then-retry check; the sorted list first needs the
		// popularity sort before it shows.
		for (int list : new int[] { R.id.discip_listview, R.id.nt_listview_shaixuan }) {
			if (list == R.id.nt_listview_shaixuan) {
				click(R.id.discip_linear_sequence, R.id.discip_linear_renqi);
			}
			awaitShown(() -> "" + rows(screen, list).getCount(), "10");
			// The gateway base comes from this system property. Appending /down sends the next
			// page request to a failing path, and the property is restored before the retry.
			System.setProperty("gateway", up + "/down");
			loadMore(screen, list);
			settle();
			System.setProperty("gateway", up);
			loadMore(screen, list);
			awaitShown(() -> "" + rows(screen, list).getCount(), "14");
		}
		// Another sort after paging to 14 must bring the count back to 10: a fresh page 1, not
		// rows appended.
		click(R.id.discip_linear_sequence, R.id.discip_linear_pl);
		awaitShown(() -> "" + rows(screen, R.id.nt_listview_shaixuan).getCount(), "10");
	}
}
