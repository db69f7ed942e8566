/*
 * Serializable holder of four string fields for one payments entry, each with a plain getter and
 * setter and no validation.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class MyExpenseList implements Serializable{

	/**
	 * All four values are strings as received, so any amount arithmetic or ordering by time needs
	 * the caller to parse them and handle null.
	 */
	private String less_account,payments_type,payments_account,payments_time;
	public String getLess_account() {
		return less_account;
	}
	public void setLess_account(String less_account) {
		this.less_account = less_account;
	}
	public String getPayments_type() {
		return payments_type;
	}
	public void setPayments_type(String payments_type) {
		this.payments_type = payments_type;
	}
	public String getPayments_account() {
		return payments_account;
	}
	public void setPayments_account(String payments_account) {
		this.payments_account = payments_account;
	}
	public String getPayments_time() {
		return payments_time;
	}
	public void setPayments_time(String payments_time) {
		this.payments_time = payments_time;
	}
	
	
}
