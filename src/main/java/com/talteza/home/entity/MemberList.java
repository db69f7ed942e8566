/*
 * Serializable record of one payer with paid amount, pay time, nickname and face image as strings
 * behind plain accessors.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class MemberList implements Serializable{

	/**
	 * The capitalized field names differ in case from the setter parameters, which is why those
	 * setters assign without this.
	 */
	private String PayedMoney;
	private String member_NickName;
	public String getPayedMoney() {
		return PayedMoney;
	}

	public void setPayedMoney(String payedMoney) {
		PayedMoney = payedMoney;
	}
	private String PayTime;

	public String getMember_NickName() {
		return member_NickName;
	}

	public void setMember_NickName(String member_NickName) {
		this.member_NickName = member_NickName;
	}
	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getFaceImage() {
		return faceImage;
	}

	public void setFaceImage(String faceImage) {
		this.faceImage = faceImage;
	}

	/**
	 * Declared after the accessors that use it; Java allows this inside a class body, so the order
	 * has no effect.
	 */
	private String faceImage;
	
}
