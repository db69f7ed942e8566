package com.talteza.home.entity;

/**
 * 我的关注。
 */
public class MyCareBean {

	private String attention_id;
	private String user_id;
	private String my_attention_type;//关注类型
	private String name;
	private String faceimage;
	private String level;
	private String createtime;

	public String getAttention_id() {
		return attention_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getMy_attention_type() {
		return my_attention_type;
	}

	public String getName() {
		return name;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public String getLevel() {
		return level;
	}

	public String getCreatetime() {
		return createtime;
	}
}
