package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 打赏记录的一条。
 */
public class GetMoneyListBean implements Serializable {

	private String user_name;
	private String createtime;
	private String money_in_out;//收入或支出
	private String pay_money_amount;//金额

	public String getUser_name() {
		return user_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getMoney_in_out() {
		return money_in_out;
	}

	public String getPay_money_amount() {
		return pay_money_amount;
	}
}
