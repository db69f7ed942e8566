/*
 * Describes one coupon held by a user, pairing user and coupon ids with validity, timing, name and
 * money values; the class only stores and returns them.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class CouponModel implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized coupons compatible across builds while field
	 * names and types stay the same.
	 */
	private static final long serialVersionUID = 9130466318540513538L;
	private String user_id;
	private String coupon_user_id;
	/**
	 * valid_time and use_time are raw Strings, so any date comparison needs the caller to parse
	 * them first.
	 */
	private String valid_time;
	private String use_time;
	/**
	 * An int that is 0 until set, so an unset coupon does not meet the 1-means-valid rule.
	 */
	private int is_valid; //是否有效（1为有效）
	private String coupon_id;
	private int coupon_type;
	private String gift_coupon;//代金券面值
	private String coupon_name;
	/**
	 * coupon_money and gift_coupon are Strings, so sums or comparisons need parsing, and a null
	 * value passes through unchanged.
	 */
	private String coupon_money;
	public String getCoupon_money() {
		return coupon_money;
	}
	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCoupon_user_id() {
		return coupon_user_id;
	}
	public void setCoupon_user_id(String coupon_user_id) {
		this.coupon_user_id = coupon_user_id;
	}
	public String getValid_time() {
		return valid_time;
	}
	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}
	public String getUse_time() {
		return use_time;
	}
	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	
	public String getGift_coupon() {
		return gift_coupon;
	}
	public void setGift_coupon(String gift_coupon) {
		this.gift_coupon = gift_coupon;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public int getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(int coupon_type) {
		this.coupon_type = coupon_type;
	}
	
}
