// Stand-in for the Easemob chat SDK: the logged-in user's contacts and black list, from EMChatManager's memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() { return instance; }

    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(EMChatManager.list(EMChatManager.contacts, EMChatManager.user()));
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return new ArrayList<String>(EMChatManager.list(EMChatManager.blackLists, EMChatManager.user()));
    }

    public void saveBlackList(List<String> names) {
        EMChatManager.blackLists.put(EMChatManager.currentUser, new ArrayList<String>(names));
    }
}
