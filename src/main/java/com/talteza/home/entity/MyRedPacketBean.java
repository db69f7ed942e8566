/*
 * Serializable summary with a best count and a sum as strings, plus a list of MyRedPacketListBean
 * items.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyRedPacketBean implements Serializable{

	private String bestcount,sum;
	/**
	 * Starts as an empty list, so getList is non-null until setList is given null; setList keeps
	 * the caller's reference without copying.
	 */
	private ArrayList<MyRedPacketListBean> list = new ArrayList<MyRedPacketListBean>();
	public String getBestcount() {
		return bestcount;
	}
	public void setBestcount(String bestcount) {
		this.bestcount = bestcount;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public ArrayList<MyRedPacketListBean> getList() {
		return list;
	}
	public void setList(ArrayList<MyRedPacketListBean> list) {
		this.list = list;
	}
}
