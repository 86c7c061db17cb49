/*
 * Seeds the chat stub with messages through login and send, then drives HomeActivity under
 * Robolectric and reads its lists through row, which renders a fresh row view from the adapter and
 * joins its name and content with "|". Chat state lives in the stub's static maps, so the order of
 * the send calls before setup decides what the message tab lists. Each tab switch animates the
 * ViewPager, so scroll follows it before the page or the cursor is checked.
 */
package com.bralevo.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AccountSteps;
import com.bralevo.student.activity.ChatActivity;
import com.bralevo.student.activity.HomeActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationFragmentTest extends AccountSteps {

	/** Logs in a chat user of the stand-in. */
	public static void login(String user) {
		// The callback ignores errors; every caller passes the same password "pw", so the stub's
		// password check never rejects a name it has seen before.
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
	}

	/** Another chat user writes a text; that user stays logged in. */
	public static void send(String from, String to, String text) throws Exception {
		login(from);
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody(text));
		m.setReceipt(to);
		EMChatManager.getInstance().sendMessage(m, null);
		// Message times come from System.currentTimeMillis, so a 5 ms pause makes the next message
		// strictly newer and fixes the newest-first order the test checks.
		Thread.sleep(5);
	}

	static String row(ListView list, int i) {
		// Passing null as the recycled view makes the adapter build a new row, so this reads the
		// adapter's data whether or not the list has laid that row out.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.message_name)).getText() + "|" + ((TextView) v.findViewById(R.id.message_content)).getText();
	}

	/** Ends the pager's page animation, which steps on draw frames (Robolectric draws none). */
	static void scroll(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
	}

	/** 消息 tab after logging in through 我: conversations newest first, refreshed on resume; 客服 shows the contacts login saved; rows open the chat. */
	@Test
	public void messageTabListsConversationsAndContacts() throws Exception {
		// The nanoTime suffixes give fresh names, so only this test's messages match x and y.
		final String x = "x" + System.nanoTime(), y = "y" + System.nanoTime();
		send(x, "p1", "老师好");
		send(y, "p1", "在吗");
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = c.get();
		home.findViewById(R.id.home_tab_me).performClick();
		logIn(home);
		home.findViewById(R.id.home_tab_message).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.viewpager) != null;
			}
		});
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		ListView mes = (ListView) pager.getChildAt(0).findViewById(R.id.message_listview);
		// y wrote last, so its conversation is row 0; p1 is the only user with conversations with
		// both x and y.
		assertEquals(y + "|在吗", row(mes, 0));
		assertEquals(x + "|老师好", row(mes, 1));

		shadowOf(mes).performItemClick(1);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(x, chat.getStringExtra("userId"));
		assertEquals(x, chat.getStringExtra("TeacherName"));
		// Pausing and stopping home first lets the later restart().resume() take it through a real
		// resume.
		c.pause().stop();
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		((EditText) a.findViewById(R.id.chat_edit)).setText("下午见");
		a.findViewById(R.id.chat_send).performClick();
		c.restart().resume();
		// The reply sent from ChatActivity is now the newest message, so x moves from row 1 to row
		// 0 of the same ListView.
		assertEquals(x + "|下午见", row(mes, 0));

		TextView xiaoxi = (TextView) home.findViewById(R.id.text_xiaoxi), tongxun = (TextView) home.findViewById(R.id.text_tongxun);
		tongxun.performClick();
		scroll(pager);
		assertEquals(1, pager.getCurrentItem());
		int select = home.getResources().getColor(R.color.course_select_color);
		assertEquals(select, tongxun.getCurrentTextColor());
		assertFalse(select == xiaoxi.getCurrentTextColor());
		View cursor = home.findViewById(R.id.cursor);
		// On page 1 the cursor's left margin equals one cursor width; back on page 0 it is 0.
		assertEquals(cursor.getWidth(), ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin);
		ListView kefu = (ListView) pager.getChildAt(1).findViewById(R.id.message_listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < kefu.getAdapter().getCount(); i++) {
			names.add(row(kefu, i));
		}
		// indexOf gives -1 for a missing row, so requiring x's index to be at least 0 and below
		// y's also proves y is present; the list itself is the failure message.
		assertTrue(names.toString(), names.indexOf(x + "|X") >= 0 && names.indexOf(x + "|X") < names.indexOf(y + "|Y"));
		assertFalse(names.toString().contains("item_"));
		shadowOf(kefu).performItemClick(names.indexOf(y + "|Y"));
		assertEquals(y, shadowOf(home).getNextStartedActivity().getStringExtra("userId"));
		xiaoxi.performClick();
		scroll(pager);
		assertEquals(select, xiaoxi.getCurrentTextColor());
		assertEquals(0, ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin);
	}
}
