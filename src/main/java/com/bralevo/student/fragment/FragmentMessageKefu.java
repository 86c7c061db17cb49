/*
 * Rebuilds the contact rows on every onResume from MyApplication's contact map, leaving out
 * usernames beginning "item_" and sorting by header plus username. Each row shows the name from
 * FragmentMessageMes.nameOf above the header text, and a tap passes the row's username to
 * FragmentMessageMes.openChat, so both message tabs share one naming and chat-opening path.
 */
package com.bralevo.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.MyApplication;
import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.adapter.ListItemAdapter;
import com.bralevo.student.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 客服: the contact list built at login (without its "item_" entries), by header letter; a tap opens the chat.
 */
public class FragmentMessageKefu extends Fragment {
	/**
	 * Created in onCreateView and filled in onResume, which runs after it.
	 */
	private ContactAdapter adapter;
	private TextView message_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, container, false);
		message_empty = (TextView) view.findViewById(R.id.message_empty);
		ListView listView = (ListView) view.findViewById(R.id.message_listview);
		adapter = new ContactAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentMessageMes.openChat(FragmentMessageKefu.this, ((User) parent.getAdapter().getItem(position)).getUsername());
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		List<User> list = new ArrayList<User>();
		Map<String, User> contacts = MyApplication.getInstance().getContactList();
		// A null map, before contacts are loaded, gives an empty list.
		if (contacts != null) {
			for (User user : contacts.values()) {
				if (!user.getUsername().startsWith("item_")) {
					list.add(user);
				}
			}
		}
		Collections.sort(list, new Comparator<User>() {

			@Override
			public int compare(User a, User b) {
				// Joining header and username sorts by header first: amy with header "B" and zoe
				// with header "A" give keys "Bamy" and "Azoe", so zoe comes first. A null header
				// becomes the text "null" in the key.
				return (a.getHeader() + a.getUsername()).compareTo(b.getHeader() + b.getUsername());
			}
		});
		adapter.setList(list);
		// Set both ways because onResume runs again on the same view.
		message_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	class ContactAdapter extends ListItemAdapter<User> {

		public ContactAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_message_item, null);
			}
			// The row's second line shows the header, not a message.
			User user = myList.get(position);
			((TextView) convertView.findViewById(R.id.message_name)).setText(
					FragmentMessageMes.nameOf(user.getUsername()));
			((TextView) convertView.findViewById(R.id.message_content)).setText(user.getHeader());
			return convertView;
		}
	}
}
