/*
 * Serializable summary holding two total strings and a list of GetMoneyListBean entries.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyGetMoneyBean implements Serializable{
	private String sum_income,sum_pay;
	/**
	 * Starts as an empty list, so getList is non-null unless setList is called with null; setList
	 * keeps the caller's reference without copying it.
	 */
	private ArrayList<GetMoneyListBean> list = new ArrayList<GetMoneyListBean>();

	public String getSum_income() {
		return sum_income;
	}

	public void setSum_income(String sum_income) {
		this.sum_income = sum_income;
	}

	public String getSum_pay() {
		return sum_pay;
	}

	public void setSum_pay(String sum_pay) {
		this.sum_pay = sum_pay;
	}

	public ArrayList<GetMoneyListBean> getList() {
		return list;
	}

	public void setList(ArrayList<GetMoneyListBean> list) {
		this.list = list;
	}
}
