package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 我的银行卡。
 */
public class MyBankBean implements Serializable {

	private String list_id;
	private String bank;//银行名
	private String bank_icon;
	private String card_id;//卡号
	private String limit;//限额

	public String getList_id() {
		return list_id;
	}

	public String getBank() {
		return bank;
	}

	public String getBank_icon() {
		return bank_icon;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getLimit() {
		return limit;
	}
}
