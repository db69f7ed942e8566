/*
 * Holds one premium entry as three independent strings (amount, creation time and status), each
 * null until its setter runs and never validated or converted.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class premiumListBean implements Serializable{
	private String premium;
	private String createtime;
	private String premium_status;

	public String getPremium_status() {
		return premium_status;
	}

	public void setPremium_status(String premium_status) {
		this.premium_status = premium_status;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
