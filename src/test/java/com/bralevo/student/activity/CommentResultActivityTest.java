/*
 * Builds CommentResultActivity once per close button, checking its title and that each button
 * finishes it. It then runs RatingbarActivity through its whole lifecycle to see it start and stop
 * without error.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommentResultActivityTest extends AppTest {

	/** The 用户点评 page closes by 返回 and by 关闭; RatingbarActivity opens and closes. */
	@Test
	public void opensAndCloses() {
		// A fresh activity for each button, since the first click already finishes it.
		for (int button : new int[] { R.id.left_button, R.id.title_rightclose_btn }) {
			CommentResultActivity a = Robolectric.buildActivity(CommentResultActivity.class).setup().get();
			assertEquals("用户点评", ((TextView) a.findViewById(R.id.title_textView)).getText().toString());
			a.findViewById(button).performClick();
			assertTrue(a.isFinishing());
		}
		Robolectric.buildActivity(RatingbarActivity.class).setup().pause().stop().destroy();
	}
}
