// Stand-in for Easemob's chat SDK contact (com.easemob.chat.EMContact): a chat user known by its
// user name. application.User extends it.
package com.easemob.chat;

public class EMContact {

	protected String username;

	public EMContact() {
	}

	public EMContact(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
