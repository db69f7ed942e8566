/*
 * Holds one comment record as plain String fields with getters and setters and no other logic.
 * Every value, including createtime and status, is stored exactly as given, so callers parse or
 * compare it themselves.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class CommentList implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps serialized instances readable after fields are added, as
	 * long as existing fields keep their names and types.
	 */
	private static final long serialVersionUID = 8438235362556295964L;

	private String comment_reply_id;
	
	private String user_id;
	/**
	 * Shares its name and String type with found_id in FindBean.
	 */
	private String found_id;
	private String member_nickname;
	private String content;
	private String createtime;
	private String head_image;
	private String main_theme;
	/**
	 * status is an unparsed String, and no setter here checks its input, so a null or empty value
	 * is kept as given.
	 */
	private String status;
	private String found_image;
	
	public String getComment_reply_id() {
		return comment_reply_id;
	}
	public void setComment_reply_id(String comment_reply_id) {
		this.comment_reply_id = comment_reply_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getFound_id() {
		return found_id;
	}
	public void setFound_id(String found_id) {
		this.found_id = found_id;
	}
	public String getMember_nickname() {
		return member_nickname;
	}
	public void setMember_nickname(String member_nickname) {
		this.member_nickname = member_nickname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getHead_image() {
		return head_image;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public String getMain_theme() {
		return main_theme;
	}
	public void setMain_theme(String main_theme) {
		this.main_theme = main_theme;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFound_image() {
		return found_image;
	}
	public void setFound_image(String found_image) {
		this.found_image = found_image;
	}
	
	
}
