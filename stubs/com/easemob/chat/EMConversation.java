// Stand-in for the Easemob chat SDK: the logged-in user's messages with one other user, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) { this.userName = userName; }

    public String getUserName() { return userName; }
    public List<EMMessage> getAllMessages() { return messages; }
    public EMMessage getLastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
    public int getMsgCount() { return messages.size(); }
}
