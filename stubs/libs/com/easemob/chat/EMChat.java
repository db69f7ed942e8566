// Stand-in for Easemob's chat SDK entry point (com.easemob.chat.EMChat): holds the auto-login
// setting. No chat server can be had here; everything is kept in this JVM's memory.
package com.easemob.chat;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private boolean autoLogin = true;

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
}
