// Stand-in for Easemob's chat SDK contact manager (com.easemob.chat.EMContactManager): contacts
// and black list of the signed-in user. No chat server can be had here: both are kept in this
// JVM's memory per user, and a friend request is taken as accepted at once, so an added contact
// shows in the contact list.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	/** Signed-in user name -> contacts / black-listed user names. */
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> blackList = new HashMap<String, Set<String>>();

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	public void addContact(String username, String reason) throws EaseMobException {
		addToContacts(username);
	}

	public synchronized void deleteContact(String username) throws EaseMobException {
		set(contacts, signedInUser()).remove(username);
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(set(contacts, signedInUser()));
	}

	/**
	 * The black list of the signed-in user; empty when nobody is signed in.
	 */
	public synchronized List<String> getBlackListUsernames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(set(blackList, user));
	}

	/**
	 * The black list as the chat server holds it; here the server is this JVM's memory.
	 */
	public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(set(blackList, signedInUser()));
	}

	/**
	 * Replaces the signed-in user's black list with the given user names.
	 */
	public synchronized void saveBlackList(List<String> usernames) {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		Set<String> names = set(blackList, user);
		names.clear();
		names.addAll(usernames);
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		set(blackList, signedInUser()).add(username);
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		set(blackList, signedInUser()).remove(username);
	}

	synchronized void addToContacts(String username) throws EaseMobException {
		set(contacts, signedInUser()).add(username);
	}

	private String signedInUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not signed in");
		}
		return user;
	}

	private static Set<String> set(Map<String, Set<String>> byUser, String user) {
		Set<String> names = byUser.get(user);
		if (names == null) {
			names = new LinkedHashSet<String>();
			byUser.put(user, names);
		}
		return names;
	}
}
