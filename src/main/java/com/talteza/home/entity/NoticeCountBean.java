/*
 * Carries two notice counts as strings, a general one and an order one, which callers must parse
 * before comparing or adding them.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class NoticeCountBean implements Serializable{
	private String noticeCount;
	private String orderNoticeCount;
	
	public String getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(String noticeCount) {
		this.noticeCount = noticeCount;
	}

	public String getOrderNoticeCount() {
		return orderNoticeCount;
	}

	public void setOrderNoticeCount(String orderNoticeCount) {
		this.orderNoticeCount = orderNoticeCount;
	}

}
