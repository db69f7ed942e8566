// Stand-in for Easemob's chat SDK group manager (com.easemob.chat.EMGroupManager): the groups of
// the signed-in user. No chat server can be had here and nothing here makes a group, so a user
// belongs to none.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * Groups would live in memory, so there is nothing to load.
	 */
	public void loadAllGroups() {
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>();
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not signed in");
		}
		return getAllGroups();
	}
}
