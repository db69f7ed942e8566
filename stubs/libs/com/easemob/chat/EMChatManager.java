// Stand-in for Easemob's chat SDK chat manager (com.easemob.chat.EMChatManager): sign-in, sign-out
// and conversations. No chat server can be had here: any non-empty user name and password signs
// in, and each user's conversations and messages are kept in this JVM's memory, so a sent message
// shows in its conversation and a later sign-in of the same user sees it again.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

	private static final int ERROR_INVALID_USER = 1;
	private static final int ERROR_SEND_FAILED = 2;

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	/** Signed-in user name -> (peer user name -> conversation). */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Signs in on a background thread and tells the callback there, as the chat SDK does.
	 */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (username == null || username.length() == 0 || password == null || password.length() == 0) {
					callback.onError(ERROR_INVALID_USER, "user name or password is empty");
					return;
				}
				synchronized (EMChatManager.this) {
					currentUser = username;
				}
				callback.onSuccess();
			}
		}).start();
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	/**
	 * The conversations already live in memory, so there is nothing to load.
	 */
	public void loadAllConversations() {
	}

	/**
	 * Accepts a friend request: the requester becomes a contact of the signed-in user.
	 */
	public void acceptInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().addToContacts(username);
	}

	/**
	 * The conversation of the signed-in user with the given user, made empty on first use.
	 */
	public synchronized EMConversation getConversation(String username) {
		Map<String, EMConversation> mine = conversations.get(currentUser);
		if (mine == null) {
			mine = new LinkedHashMap<String, EMConversation>();
			conversations.put(currentUser, mine);
		}
		EMConversation conversation = mine.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			mine.put(username, conversation);
		}
		return conversation;
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> mine = conversations.get(currentUser);
		return mine == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<String, EMConversation>(mine);
	}

	/**
	 * Sends a message from the signed-in user: it is added to the conversation with its receiver.
	 */
	public void sendMessage(EMMessage message) throws EaseMobException {
		EMConversation conversation;
		synchronized (this) {
			if (currentUser == null) {
				throw new EaseMobException("not signed in");
			}
			message.setFrom(currentUser);
			conversation = getConversation(message.getTo());
		}
		conversation.addMessage(message);
	}

	/**
	 * Sends a message on a background thread and tells the callback there.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sendMessage(message);
				} catch (EaseMobException e) {
					callback.onError(ERROR_SEND_FAILED, e.getMessage());
					return;
				}
				callback.onSuccess();
			}
		}).start();
	}
}
