package com.talteza.home.entity;

/**
 * 手机通讯录里的联系人及其注册状态。
 */
public class MobileFriend {

	private String friend_name;
	private String friend_phone;
	private String firend_status;//1 可邀请 2 已是好友

	public String getFriend_name() {
		return friend_name;
	}

	public String getFriend_phone() {
		return friend_phone;
	}

	public String getFirend_status() {
		return firend_status;
	}
}
