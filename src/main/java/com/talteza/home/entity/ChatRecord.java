package com.talteza.home.entity;

/**
 * 聊天记录。chat_time is a timestamp in milliseconds.
 */
public class ChatRecord {

	private String member_nickname;//昵称
	private long chat_time;//聊天时间（毫秒）
	private String chat_info;//聊天内容

	public String getMember_nickname() {
		return member_nickname;
	}

	public long getChat_time() {
		return chat_time;
	}

	public String getChat_info() {
		return chat_info;
	}
}
