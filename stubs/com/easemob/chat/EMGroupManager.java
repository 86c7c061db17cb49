// Stand-in for the Easemob chat SDK: groups. The stand-in server has none.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() { return instance; }

    public void loadAllGroups() {}

    /** Group ids of the logged-in user. */
    public List<String> getGroupsFromServer() throws EaseMobException {
        EMChatManager.user();
        return new ArrayList<String>();
    }
}
