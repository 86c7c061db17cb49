/*
 * Runs a one-to-one text chat. onCreate reads the peer id, builds the list and adapter, and
 * fetches the SDK conversation for that id. Every onResume and every successful send reloads the
 * whole message list from that conversation into the adapter. Sending builds a text message
 * addressed to the conversation's user and hands it to the SDK, whose callbacks are posted back to
 * the main thread with runOnUiThread.
 */
package com.bralevo.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.framework.AppManager;
import com.bralevo.student.ui.UIFragmentActivity;
import com.bralevo.student.utils.StringUtils;

import java.util.ArrayList;

/**
 * Chat with extra "userId" (titled with "TeacherName"): the conversation's text messages and a send box.
 */
public class ChatActivity extends UIFragmentActivity implements View.OnClickListener {
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView chat_listview;
	private EditText chat_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_chat);
		String userId = getIntent().getStringExtra("userId");
		String name = getIntent().getStringExtra("TeacherName");
		((TextView) findViewById(R.id.title_textView)).setText(StringUtils.isEmpty(name) ? userId : name);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		chat_edit = (EditText) findViewById(R.id.chat_edit);
		chat_listview = (ListView) findViewById(R.id.chat_listview);
		adapter = new MessageAdapter(this);
		chat_listview.setAdapter(adapter);
		// Fetched in onCreate, before onResume, which is the first caller of refresh and needs it.
		conversation = EMChatManager.getInstance().getConversation(userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		// Passes a fresh ArrayList copy of the conversation's messages, then selects the last row,
		// e.g. position 4 for 5 messages.
		adapter.setList(new ArrayList<EMMessage>(conversation.getAllMessages()));
		chat_listview.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.chat_send:
			// Trimmed, so input of only spaces sends nothing.
			String text = chat_edit.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(text));
			message.setReceipt(conversation.getUserName());
			// The box is cleared before the result is known; on failure only a toast is shown and
			// the text is not put back.
			chat_edit.setText("");
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					// The SDK callback may arrive on a background thread, and view updates must
					// run on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							refresh();
						}
					});
				}

				@Override
				public void onError(int code, String msg) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("发送失败");
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
			break;
		}
	}

	class MessageAdapter extends ListItemAdapter<EMMessage> {

		public MessageAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_chat_message, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.chat_message_text);
			EMMessage msg = myList.get(position);
			// Every message is read as a TextMessageBody; received ones sit on the left, sent ones
			// on the right.
			text.setText(((TextMessageBody) msg.getBody()).getMessage());
			text.setGravity(msg.direct == EMMessage.Direct.RECEIVE ? Gravity.LEFT : Gravity.RIGHT);
			return convertView;
		}
	}
}
