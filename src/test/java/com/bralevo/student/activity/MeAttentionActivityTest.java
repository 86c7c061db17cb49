package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.model.AttentClass;
import com.bralevo.student.model.AttentTeacher;
import com.bralevo.student.model.MyGuanZhu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MeAttentionActivityTest extends AppTest {

	/** 我的关注: each tab lists public/attention of its type; a tab with no follows shows its empty panel, and only its label is lit. */
	@Test
	public void tabsListFollowsByType() throws Exception {
		login();
		post("public/addAttention", "type", "2", "contentID", "3");
		final MeAttentionActivity a = Robolectric.buildActivity(MeAttentionActivity.class).setup().get();
		await(() -> rows(a, R.id.attent_class_listview).getCount() == 1);
		assertEquals("博学理科工作室", ((AttentClass) rows(a, R.id.attent_class_listview).getItem(0)).getName());
		a.findViewById(R.id.me_atten_teacher).performClick();
		await(() -> rows(a, R.id.attent_teacher_listview).getCount() == 1);
		assertEquals("陈静", ((AttentTeacher) rows(a, R.id.attent_teacher_listview).getItem(0)).getName());
		a.findViewById(R.id.me_atten_course).performClick();
		await(() -> a.findViewById(R.id.attent_course_linear_fail).getVisibility() == View.VISIBLE);
		int lit = a.getResources().getColor(R.color.yuyue_press);
		assertEquals(lit, ((TextView) a.findViewById(R.id.me_atten_course)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.text_color), ((TextView) a.findViewById(R.id.me_atten_class)).getCurrentTextColor());
	}

	/** 12-13 follows in each tab: 查看更多 with the gateway down lets go and the next one brings the same page; a page shown again after the pager dropped it starts over at page 1; a pull offline shows the no-network panel; a reused course row keeps nothing of the last course. */
	@Test
	public void pagingFailuresAndOffline() throws Exception {
		moreData(7, "organization", "teacher", "course");
		login();
		for (int t = 1; t <= 3; t++)
			for (String id : "1,2,3,4,5,6,90,91,92,93,94,95,96".split(","))
				post("public/addAttention", "type", "" + t, "contentID", id);
		final MeAttentionActivity a = Robolectric.buildActivity(MeAttentionActivity.class).setup().get();
		int[] tabs = { R.id.me_atten_class, R.id.me_atten_teacher, R.id.me_atten_course };
		int[] lists = { R.id.attent_class_listview, R.id.attent_teacher_listview, R.id.attent_course_listview };
		int[] all = { 12, 13, 13 };
		String up = System.getProperty("gateway");
		for (int i = 0; i < 3; i++) {
			final int list = lists[i], n = all[i];
			a.findViewById(tabs[i]).performClick();
			await(() -> a.findViewById(list) != null && rows(a, list).getCount() == 10);
			System.setProperty("gateway", up + "/down");
			loadMore(a, list);
			settle();
			System.setProperty("gateway", up);
			loadMore(a, list);
			await(() -> rows(a, list).getCount() == n);
		}
		@SuppressWarnings("unchecked")
		ListItemAdapter<MyGuanZhu> courses = (ListItemAdapter<MyGuanZhu>) rows(a, R.id.attent_course_listview);
		MyGuanZhu bare = new MyGuanZhu();
		bare.setName("无详情课程");
		courses.addItem(bare);
		ListView l = a.findViewById(R.id.attent_course_listview);
		View row = courses.getView(13, courses.getView(0, null, l), l);
		String shown = "";
		for (int id : new int[] { R.id.course_guanzhu_title, R.id.course_guanzhu_gride, R.id.course_guanzhu_object, R.id.course_guanzhu_data, R.id.course_guanzhu_price })
			shown += ((TextView) row.findViewById(id)).getText() + "|";
		assertEquals("无详情课程|||||", shown);

		int[] offline = { R.id.attent_class_linear_internetfail, R.id.attent_teacher_linear_internetfail, R.id.attent_course_linear_internetfail };
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		for (int i = 0; i < 3; i++) {
			final int list = lists[i];
			a.findViewById(tabs[i]).performClick();
			await(() -> rows(a, list).getCount() == 10); // page 1 again, also where the pager had dropped the page
			shadowOf(cm).setActiveNetworkInfo(null);
			pull(a, list);
			assertEquals(View.VISIBLE, a.findViewById(offline[i]).getVisibility());
			shadowOf(cm).setActiveNetworkInfo(net);
		}
	}

	/** Pulls an XListView down past its header and lets go. */
	static void pull(Activity a, int id) {
		ListView l = a.findViewById(id);
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++)
			l.onTouchEvent(MotionEvent.obtain(0, 0, moves[i], 10, i == 0 ? 10 : 600, 0));
	}
}
