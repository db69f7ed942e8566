/*
 * Describes one friend entry through six String fields with plain getters and setters, none of
 * which checks or converts its input.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes that value, and older serialized copies then fail to read
 * back.
 */
public class ContactUserBean implements Serializable {
	private String friend_id;
	private String friend_nickname;
	private String friend_username;
	private String friend_sign;
	private String friend_image;
	private String friend_type;
	public String getFriend_type() {
		return friend_type;
	}
	public void setFriend_type(String friend_type) {
		this.friend_type = friend_type;
	}
	public String getFriend_id() {
		return friend_id;
	}
	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}
	public String getFriend_nickname() {
		return friend_nickname;
	}
	public void setFriend_nickname(String friend_nickname) {
		this.friend_nickname = friend_nickname;
	}
	public String getFriend_username() {
		return friend_username;
	}
	public void setFriend_username(String friend_username) {
		this.friend_username = friend_username;
	}
	public String getFriend_sign() {
		return friend_sign;
	}
	public void setFriend_sign(String friend_sign) {
		this.friend_sign = friend_sign;
	}
	public String getFriend_image() {
		return friend_image;
	}
	public void setFriend_image(String friend_image) {
		this.friend_image = friend_image;
	}
	
}
