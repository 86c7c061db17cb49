/*
 * Sends a teacher comment and checks it on the teacher's detail screen. Order matters: the network
 * is off for the first refusal and back on for the empty-text refusal. The user logs in only
 * before the real send.
 */
package com.bralevo.student.activity;

import static com.bralevo.student.activity.DiscipClassDetailActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YongHuDianPingActivityTest extends AppTest {

	/** Offline and empty text are refused; a 差评 is sent for the teacher and heads the teacher's comments. */
	@Test
	public void sendsTeacherComment() throws Exception {
		final YongHuDianPingActivity y = Robolectric.buildActivity(YongHuDianPingActivity.class, new Intent().putExtra("id", "1")).setup().get();
		online(false);
		click(y, R.id.dianping_linear);
		assertEquals("网络不可用", toast());
		online(true);
		click(y, R.id.dianping_linear);
		assertEquals("请输入评论内容", toast());
		login();
		// This choice must show as the eight_1 icon on the detail screen.
		click(y, R.id.dianping_linear3);
		type(y, R.id.dianping_edit, "上课太快");
		click(y, R.id.dianping_linear);
		await(y::isFinishing);
		assertEquals("评价成功", toast());
		// Teacher id "1" matches the id extra the comment was written for.
		DiscipTeacherDetailActivity a = open(DiscipTeacherDetailActivity.class, "1");
		assertEquals("上课太快", text(a, R.id.detail_seven_text_content));
		assertEquals(R.drawable.eight_1, drawable(a, R.id.detail_seven_image));
	}
}
