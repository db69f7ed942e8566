/*
 * Groups a store's name and id with its list of CouponModel entries and tracks the selected entry
 * through an index.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

public class CouponStoreModel implements Serializable{
	private static final long serialVersionUID = 1652864458028721497L;
	private String coupon_store_name;
	private String coupon_store_id;
	/**
	 * Starts at -1, below every valid list index, so a new instance has no entry picked.
	 * setSelectedIndex does not check the value against the list size.
	 */
	private int selectedIndex = -1;
	private List<CouponModel> coupon_list;
	public String getCoupon_store_name() {
		return coupon_store_name;
	}
	public void setCoupon_store_name(String coupon_store_name) {
		this.coupon_store_name = coupon_store_name;
	}
	public String getCoupon_store_id() {
		return coupon_store_id;
	}
	public void setCoupon_store_id(String coupon_store_id) {
		this.coupon_store_id = coupon_store_id;
	}
	public List<CouponModel> getCoupon_list() {
		return coupon_list;
	}
	public void setCoupon_list(List<CouponModel> coupon_list) {
		this.coupon_list = coupon_list;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	/**
	 * Prints coupon_list through List.toString, which calls each CouponModel's inherited
	 * Object.toString, so entries appear as class name and hash code. A null list prints as null.
	 */
	@Override
	public String toString() {
		return "CouponStoreModel [coupon_store_name=" + coupon_store_name
				+ ", coupon_store_id=" + coupon_store_id + ", selectedIndex="
				+ selectedIndex + ", coupon_list=" + coupon_list + "]";
	}
	
}
