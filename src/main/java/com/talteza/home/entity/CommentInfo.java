package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 发现里的评论或回复。status "1" is a comment, "2" a reply to to_whom.
 */
public class CommentInfo implements Serializable {

	private String member_nickname;//评论人昵称
	private String face_image;//评论人头像
	private String content;//内容
	private String to_whom;//被回复人
	private String status;//1 评论 2 回复

	public String getMember_nickname() {
		return member_nickname;
	}

	public String getFace_image() {
		return face_image;
	}

	public String getContent() {
		return content;
	}

	public String getTo_whom() {
		return to_whom;
	}

	public String getStatus() {
		return status;
	}
}
