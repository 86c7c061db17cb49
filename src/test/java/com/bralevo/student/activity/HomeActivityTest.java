package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.HotBean;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

	/** The launcher opens the home tab: the location fix sets the city and the three hot lists come from the gateway. */
	@Test
	public void startShowsHomeTabFromGateway() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.home_linear1).getVisibility() == View.VISIBLE
						&& home.findViewById(R.id.home_linear2).getVisibility() == View.VISIBLE
						&& home.findViewById(R.id.home_linear3).getVisibility() == View.VISIBLE;
			}
		});
		String city = ((TextView) home.findViewById(R.id.title_bar_left_text)).getText().toString();
		System.out.println("城市: " + city);
		assertEquals("深圳", city);
		int[] lists = { R.id.home_hotClass_listView, R.id.home_hotTeacher_listView, R.id.home_hotCourse_listView };
		String[] titles = { "热门机构", "热门教师", "热门课程" };
		for (int i = 0; i < lists.length; i++) {
			ListView list = (ListView) home.findViewById(lists[i]);
			assertTrue(titles[i], list.getAdapter().getCount() > 0);
			for (int j = 0; j < list.getAdapter().getCount(); j++) {
				HotBean bean = (HotBean) list.getAdapter().getItem(j);
				System.out.println(titles[i] + ": " + (i == 0 ? bean.getName() : i == 1 ? bean.getTeacherName() : bean.getCourse_name()));
			}
		}
	}
}
