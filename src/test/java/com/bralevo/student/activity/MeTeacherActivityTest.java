/*
 * Exercises the followed-teachers list against the test gateway: the offline toast, the empty
 * panel, paging with one failed page, the reload after returning from a teacher, and unfollowing
 * in edit mode. Follows are posted with addAttention type 2 before the list screen is built. The
 * controller is kept so that pause and resume can trigger the reload.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.MyTeacher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MeTeacherActivityTest extends AppTest {
	static final int LIST = R.id.me_teacher_listview;

	/** 教师: offline → "网络不可用"; none followed → the empty panel, 选择 does nothing; back from a teacher after 查看更多 (a failed one lets go of the footer and asks for the same page again), each row shows once; a chosen row is unfollowed (type 2). */
	@Test
	public void offlineNoneReturnAndDelete() throws Exception {
		moreData(7);
		login();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the screen toasts and keeps the list hidden; the saved network
		// info is put back before the next screen is built.
		shadowOf(cm).setActiveNetworkInfo(null);
		MeTeacherActivity off = Robolectric.buildActivity(MeTeacherActivity.class).setup().get();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, off.findViewById(LIST).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(net);
		final MeTeacherActivity none = Robolectric.buildActivity(MeTeacherActivity.class).setup().get();
		await(() -> none.findViewById(R.id.me_teacher_linear_fail).getVisibility() == View.VISIBLE);
		// In the empty state 选择 must do nothing; no assertion follows, so only an exception fails
		// here.
		none.findViewById(R.id.title_right_btn).performClick();
		// Twelve follows make one full page of 10 and a second page of 2.
		for (String id : "1,2,3,4,5,6,90,91,92,93,94,95".split(",")) {
			post("public/addAttention", "type", "2", "contentID", id);
		}
		ActivityController<MeTeacherActivity> c = Robolectric.buildActivity(MeTeacherActivity.class).setup();
		final MeTeacherActivity a = c.get();
		await(() -> rows(a, LIST).getCount() == 10);
		// Logging out at the gateway makes the next 查看更多 fail; after logging in again, the same
		// page 2 must be asked for, so the count reaches 12 with no row skipped or repeated.
		post("user/logOut");
		loadMore(a, LIST);
		settle();
		login();
		loadMore(a, LIST);
		await(() -> rows(a, LIST).getCount() == 12);
		row(a, LIST, 0).findViewById(R.id.my_teacher_item_linear).performClick();
		assertEquals(DiscipTeacherDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Returning from the detail reloads from page 1, so 10 rows remain, not 12 or 22.
		c.pause().resume();
		settle();
		assertEquals(10, rows(a, LIST).getCount());
		// title_right_btn enters edit mode, the row's delete mark chooses the row and
		// me_teacher_btn submits the unfollow.
		a.findViewById(R.id.title_right_btn).performClick();
		row(a, LIST, 0).findViewById(R.id.me_teacher_delete).performClick();
		// The id is read before submitting, so the wait can see the first row change.
		String id = ((MyTeacher) rows(a, LIST).getItem(0)).getIds();
		a.findViewById(R.id.me_teacher_btn).performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !id.equals(((MyTeacher) rows(a, LIST).getItem(0)).getIds()));
		// Asks the gateway for up to 20 followed teachers and checks the removed id is no longer
		// among them.
		assertFalse(post("public/attention", "type", "2", "pageSize", "20").toString().contains("\"id\":\"" + id + "\""));
	}
}
