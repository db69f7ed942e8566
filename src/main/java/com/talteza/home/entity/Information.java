/*
 * Holds one user message or comment record in string fields only, each with a plain getter and
 * setter and no validation. Unlike several beans in this package it does not implement
 * Serializable, so it cannot go through Java object serialization as it stands.
 */
package com.talteza.home.entity;

public class Information {
	/**
	 * The message count is a string, so counting or numeric comparison needs the caller to parse
	 * it and handle null or non-numeric text.
	 */
	private String msg_num;
	private String face_image,nick_name,user_id,found_image;
	/**
	 * createtime is kept as received text; sorting or comparing times needs parsing by the caller.
	 */
	private String createtime,found_id,found_info,comment_content;
	public String getMsg_num() {
		return msg_num;
	}
	public void setMsg_num(String msg_num) {
		this.msg_num = msg_num;
	}
	public String getFace_image() {
		return face_image;
	}
	public void setFace_image(String face_image) {
		this.face_image = face_image;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getFound_image() {
		return found_image;
	}
	public void setFound_image(String found_image) {
		this.found_image = found_image;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getFound_id() {
		return found_id;
	}
	public void setFound_id(String found_id) {
		this.found_id = found_id;
	}
	public String getFound_info() {
		return found_info;
	}
	public void setFound_info(String found_info) {
		this.found_info = found_info;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	
}
