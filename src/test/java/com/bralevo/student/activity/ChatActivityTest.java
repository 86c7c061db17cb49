/*
 * Checks ChatActivity against a conversation seeded through the NotificationFragmentTest helpers.
 * The title must come from the TeacherName extra and the received text must show left-aligned. A
 * blank text must not be sent, while a real one is appended right-aligned, clears the input and
 * raises the stored message count.
 */
package com.bralevo.student.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.fragment.NotificationFragmentTest;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatActivityTest extends AppTest {

	/**
	 * Renders row i and tags its text with its horizontal gravity, "<" for left and ">" otherwise,
	 * so one string asserts both content and side.
	 */
	static String row(ListView list, int i) {
		TextView v = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.chat_message_text);
		return v.getText() + ((v.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? "<" : ">");
	}

	/** A teacher's 聊天 opens the conversation under the teacher's name; a text is sent and shown, an empty one is not. */
	@Test
	public void chatShowsAndSendsTexts() throws Exception {
		// A fresh user name per run keeps messages from earlier runs out of this conversation.
		String me = "me" + System.nanoTime();
		NotificationFragmentTest.send("t1", me, "欢迎咨询");
		NotificationFragmentTest.login(me);
		Intent intent = new Intent().putExtra("chatType", 1).putExtra("userId", "t1").putExtra("TeacherName", "张明");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("张明", ((TextView) chat.findViewById(R.id.title_textView)).getText().toString());
		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("欢迎咨询<", row(list, 0));

		EditText edit = (EditText) chat.findViewById(R.id.chat_edit);
		View send = chat.findViewById(R.id.chat_send);
		edit.setText("  ");
		send.performClick();
		// The count stays at 1, so the blank text was not stored.
		assertEquals(1, EMChatManager.getInstance().getConversation("t1").getMsgCount());
		edit.setText("周六有课吗");
		send.performClick();
		// Lets the send's callbacks run on the main looper before the list is read.
		settle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("周六有课吗>", row(list, 1));
		assertEquals("", edit.getText().toString());
		assertEquals(2, EMChatManager.getInstance().getConversation("t1").getMsgCount());
	}
}
