package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 微信支付参数，交给支付界面。
 */
public class WXValue implements Serializable {

	private String noncestr;
	private String prepayid;
	private String timestamp;
	private String sign;

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
