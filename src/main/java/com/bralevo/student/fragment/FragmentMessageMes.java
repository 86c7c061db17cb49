/*
 * Shows every conversation the chat SDK holds, newest last message first, each row with the
 * partner's display name and the text of its last message. refresh rebuilds the list from
 * EMChatManager on each onResume and may be called from outside, but does nothing until the view
 * exists. openChat and nameOf are shared with the contacts tab; both look names up in the
 * application's contact map and fall back to the raw username.
 */
package com.bralevo.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.ChatActivity;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.domain.User;
import com.bralevo.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 消息: the conversations, latest first, each with its last message; a tap opens the chat.
 */
public class FragmentMessageMes extends Fragment {
	/**
	 * Stays null until onCreateView, which is what refresh checks before touching the views.
	 */
	private ConversationAdapter adapter;
	private TextView message_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, container, false);
		message_empty = (TextView) view.findViewById(R.id.message_empty);
		ListView listView = (ListView) view.findViewById(R.id.message_listview);
		adapter = new ConversationAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openChat(FragmentMessageMes.this, ((EMConversation) parent.getAdapter().getItem(position)).getUserName());
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		// Covers calls made before onCreateView, when neither adapter nor message_empty exists
		// yet.
		if (adapter == null) {
			return;
		}
		// Copying the values into a new list lets it be sorted without touching the SDK's map.
		List<EMConversation> list = new ArrayList<EMConversation>(
				EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(list, new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Returns 1 when a is older, so later times come first: times 100 and 200 sort as
				// 200, then 100.
				return ta < tb ? 1 : ta > tb ? -1 : 0;
			}
		});
		adapter.setList(list);
		message_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 打开与 username 的单聊 */
	static void openChat(Fragment fragment, String username) {
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", username);
		// The name goes through nameOf, so the chat screen follows the same nick-or-username rule
		// as the list rows.
		intent.putExtra("TeacherName", nameOf(username));
		fragment.startActivity(intent);
	}

	/** The contact's nick when known, else the user name. */
	static String nameOf(String username) {
		// The map can be null before contacts load; every name is then the raw username.
		Map<String, User> contacts = MyApplication.getInstance().getContactList();
		User user = contacts == null ? null : contacts.get(username);
		// A nick that StringUtils.isEmpty reports empty counts as absent, so that contact shows
		// its username.
		return user == null || StringUtils.isEmpty(user.getNick()) ? username : user.getNick();
	}

	class ConversationAdapter extends ListItemAdapter<EMConversation> {

		public ConversationAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_message_item, null);
			}
			EMConversation conversation = myList.get(position);
			((TextView) convertView.findViewById(R.id.message_name)).setText(nameOf(conversation.getUserName()));
			// The last message must carry a TextMessageBody; the cast below fails for any other
			// body type.
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.message_content)).setText(
					((TextMessageBody) last.getBody()).getMessage());
			return convertView;
		}
	}
}
