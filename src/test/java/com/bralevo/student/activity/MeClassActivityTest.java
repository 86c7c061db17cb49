/*
 * Tests the followed-organizations screen: paging, choosing rows across both pages, a single
 * delete, and opening a row. Every change goes to the gateway, so each step waits with await or
 * settle before asserting. The choose state lives in the adapter's rows, which is why the test
 * toggles 选择 and then checks that a row is still drawn as chosen.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.MyClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MeClassActivityTest extends AppTest {
	/**
	 * The list view every step reads.
	 */
	static final int LIST = R.id.me_class_listview;

	/** 机构: two pages (a failed 查看更多 lets go of the footer and asks for the same page again); 选择 keeps both; a row chosen and 取消 stays drawn chosen; rows chosen on both pages go in one delete and the list reloads without them; an empty next page keeps the list; a row opens its organization. */
	@Test
	public void chooseOnBothPagesAndDelete() throws Exception {
		moreData(7);
		login();
		for (String id : "1,3,4,5,90,91,92,93,94,95,96".split(",")) {
			post("public/addAttention", "type", "1", "contentID", id);
		}
		final MeClassActivity a = Robolectric.buildActivity(MeClassActivity.class).setup().get();
		await(() -> rows(a, LIST).getCount() == 10);
		// Logging out makes the next-page request fail; after logging in again the retry has to
		// fetch the same page and reach 12 rows.
		post("user/logOut");
		loadMore(a, LIST);
		settle();
		login();
		loadMore(a, LIST);
		await(() -> rows(a, LIST).getCount() == 12);
		View choose = a.findViewById(R.id.title_right_btn);
		choose.performClick();
		// Entering choose mode keeps both loaded pages.
		assertEquals(12, rows(a, LIST).getCount());
		row(a, LIST, 1).findViewById(R.id.me_class_delete).performClick();
		choose.performClick();
		// Leaving choose mode hides each row's mark and the delete button.
		assertEquals(View.GONE, row(a, LIST, 1).findViewById(R.id.me_class_delete).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.me_class_btn).getVisibility());
		choose.performClick();
		assertEquals(R.drawable.course_radio_button_check, shadowOf(row(a, LIST, 1).findViewById(R.id.me_class_delete_image).getBackground()).getCreatedFromResId());
		// A second tap on row 1 unchecks it, so only row 0 (page 1) and row 11 (page 2) are
		// chosen.
		row(a, LIST, 1).findViewById(R.id.me_class_delete).performClick();
		row(a, LIST, 0).findViewById(R.id.me_class_delete).performClick();
		row(a, LIST, 11).findViewById(R.id.me_class_delete).performClick();
		final ListAdapter before = rows(a, LIST);
		// Wrapping the ids in commas makes contains match whole ids only: ",5,91," does not match
		// id "9".
		String gone = "," + ((MyClass) before.getItem(0)).getIds() + "," + ((MyClass) before.getItem(11)).getIds() + ",";
		a.findViewById(R.id.me_class_btn).performClick();
		// After the delete the list reloads from page 1, so 10 rows remain.
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(a, LIST).getCount() == 10);
		for (int i = 0; i < 10; i++) {
			assertFalse(gone.contains("," + ((MyClass) rows(a, LIST).getItem(i)).getIds() + ","));
		}
		// The gateway itself confirms that 10 follows remain.
		assertEquals(10, post("public/attention", "type", "1", "pageSize", "20").getJSONArray("data").length());
		loadMore(a, LIST);
		settle();
		assertEquals(View.VISIBLE, a.findViewById(LIST).getVisibility());
		// An empty next page leaves the list visible with its 10 rows.
		assertEquals(10, rows(a, LIST).getCount());
		row(a, LIST, 0).findViewById(R.id.my_class_item_linear).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscipClassDetailActivity.class.getName(), next.getComponent().getClassName());
		// A row opens the organization detail with that row's id.
		assertEquals(((MyClass) rows(a, LIST).getItem(0)).getIds(), next.getStringExtra("id"));
	}
}
