package com.talteza.home.entity;

/**
 * 众筹记录。
 */
public class CrowdfundingRecordBean {

	private String user_name;
	private String user_image;
	private String crowd_time;
	private String money;
	private String crowd_status;

	public String getUser_name() {
		return user_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getCrowd_time() {
		return crowd_time;
	}

	public String getMoney() {
		return money;
	}

	public String getCrowd_status() {
		return crowd_status;
	}
}
