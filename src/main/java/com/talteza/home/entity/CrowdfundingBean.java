/*
 * Holds a crowdfunding total, the amount still lacking and a status, all as Strings. Any
 * arithmetic on the money values needs parsing first, and a null value is kept as given.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class CrowdfundingBean implements Serializable {

	private String totalMoney;
	private String lackMoney;
	private String status;
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getLackMoney() {
		return lackMoney;
	}
	public void setLackMoney(String lackMoney) {
		this.lackMoney = lackMoney;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
