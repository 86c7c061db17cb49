package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.model.MyCourse;
import com.bralevo.student.model.MyGuanZhu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MeCourseActivityTest extends AppTest {

	/** 我的课程 from 我: no bookings → the panel whose buttons open nearby organizations / teachers; 关注 lists followed courses, a row opens the course. */
	@Test
	public void noBookingsPanelAndFollowedCourses() throws Exception {
		login();
		post("public/addAttention", "type", "3", "contentID", "3");
		final MeCourseActivity a = Robolectric.buildActivity(MeCourseActivity.class).setup().get();
		await(() -> a.findViewById(R.id.course_yuyue_linear_fail).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.btn_yuyue_searchfor_class).performClick();
		Intent near = shadowOf(a).getNextStartedActivity();
		assertEquals(NearClassActivity.class.getName(), near.getComponent().getClassName());
		assertEquals("附近机构", near.getStringExtra("class"));
		a.findViewById(R.id.btn_yuyue_searchfor_teacher).performClick();
		assertEquals(NearTeacherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.me_course_guanzhu).performClick();
		await(() -> rows(a, R.id.guanzhu_listview).getCount() == 1);
		assertEquals("高二物理力学专题", ((MyGuanZhu) rows(a, R.id.guanzhu_listview).getItem(0)).getName());
		row(a, R.id.guanzhu_listview, 0).findViewById(R.id.yuyue_coursegz_linear).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
	}

	/** Opened on 关注 by its extra: 20 followed courses, 10 a page; a failed 查看更多 lets go of the footer and the next asks for page 2 again; the empty page 3 keeps the rows. 预约: the same after a failure, with 10 bookings. A recycled row bound to a course without fields keeps nothing of the one before. */
	@Test
	public void pagesOpenedOnFollowed() throws Exception {
		moreData(12, "course");
		login();
		for (int i = 0; i < 20; i++) {
			post("public/addAttention", "type", "3", "contentID", i < 8 ? "" + (i + 1) : "9" + (i - 8));
		}
		for (int i = 10; i < 20; i++) {
			post("course/addStudent", "contentID", "4", "name", "小明", "tel", "139000000" + i);
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MeCourseActivity.class).putExtra("MeCourseActivity", "MeCourseActivity");
		final MeCourseActivity a = Robolectric.buildActivity(MeCourseActivity.class, open).setup().get();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.me_course_viewp)).getCurrentItem());
		await(() -> a.findViewById(R.id.guanzhu_listview) != null && rows(a, R.id.guanzhu_listview).getCount() == 10);
		String up = System.getProperty("gateway");
		System.setProperty("gateway", up + "/down"); // the next request fails
		loadMore(a, R.id.guanzhu_listview);
		settle();
		System.setProperty("gateway", up);
		loadMore(a, R.id.guanzhu_listview);
		await(() -> rows(a, R.id.guanzhu_listview).getCount() == 20);
		loadMore(a, R.id.guanzhu_listview);
		settle();
		assertEquals(20, rows(a, R.id.guanzhu_listview).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.guanzhu_listview).getVisibility());
		assertEquals(View.GONE, footer(a, R.id.guanzhu_listview).getVisibility());
		blankRow(a, R.id.guanzhu_listview, new MyGuanZhu(), R.id.course_guanzhu_image, R.id.course_guanzhu_title, R.id.course_guanzhu_gride,
				R.id.course_guanzhu_object, R.id.course_guanzhu_data, R.id.course_guanzhu_price);

		a.findViewById(R.id.me_course_yuyue).performClick();
		await(() -> rows(a, R.id.yuyue_listview).getCount() == 10);
		System.setProperty("gateway", up + "/down");
		loadMore(a, R.id.yuyue_listview);
		settle();
		System.setProperty("gateway", up);
		loadMore(a, R.id.yuyue_listview);
		settle();
		assertEquals(10, rows(a, R.id.yuyue_listview).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.yuyue_listview).getVisibility());
		assertEquals(View.GONE, footer(a, R.id.yuyue_listview).getVisibility());
		blankRow(a, R.id.yuyue_listview, new MyCourse(), R.id.course_yuyue_image, R.id.course_yuyue_title, R.id.course_yuyue_gride,
				R.id.course_yuyue_object, R.id.course_yuyue_data, R.id.course_yuyue_money);
	}

	private static View footer(Activity a, int list) {
		ListView l = a.findViewById(list);
		return l.getAdapter().getView(l.getCount() - 1, null, l).findViewById(R.id.xlistview_footer_content);
	}

	/** Draws row 0 (its cover shown), appends the blank item and binds it into that view: the cover and every text are cleared. */
	@SuppressWarnings("unchecked")
	private static void blankRow(Activity a, int list, Object blank, int image, int... texts) throws Exception {
		ListItemAdapter<Object> rows = (ListItemAdapter<Object>) rows(a, list);
		View v = rows.getView(0, null, (ListView) a.findViewById(list));
		((ImageView) v.findViewById(image)).setImageDrawable(new ColorDrawable(Color.GRAY)); // the cover it showed (moreData's gateway serves none)
		rows.addItem(blank);
		rows.getView(rows.getCount() - 1, v, (ListView) a.findViewById(list));
		assertNull(((ImageView) v.findViewById(image)).getDrawable());
		for (int id : texts) {
			assertEquals("", ((TextView) v.findViewById(id)).getText().toString());
		}
	}
}
