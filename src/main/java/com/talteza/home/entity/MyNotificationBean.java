package com.talteza.home.entity;

/**
 * 我的通知。msg_type: 1 催款, 2 发货通知, 3 退款成功 ...
 */
public class MyNotificationBean {

	private int msg_type;
	private String msg;
	private String amount;
	private String createtime;

	public int getMsg_type() {
		return msg_type;
	}

	public String getMsg() {
		return msg;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreatetime() {
		return createtime;
	}
}
