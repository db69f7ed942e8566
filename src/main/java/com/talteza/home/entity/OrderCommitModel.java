/*
 * Gathers the data for confirming an order: price totals, whether the user has an address and its
 * details, the buyer's name, phone and remaining coin balance, per-store cart lists and per-store
 * coupons. All values are strings or lists held by reference, with plain getters and setters.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

public class OrderCommitModel implements Serializable {

	/**
	 * Fixed serialization id: objects serialized earlier stay readable only while this number is
	 * unchanged and the field set is compatible.
	 */
	private static final long serialVersionUID = -8743708190869396530L;
	
	/**
	 * The three totals are strings of fen, so "1999" means 19.99 yuan; parse them before summing
	 * or displaying.
	 */
	private String total_goods_price;     //总价格分
	private String total_transport;       //总运费分
	private String total_price;           //总金额分
	/**
	 * Compare this with equals("1") before reading address_id or address, since they carry nothing
	 * useful when it is "0".
	 */
	private String is_address;            //有无地址  1有，0无
	private String address_id;            //地址ID
	private String address;               //地址 	
	private String username;              //用户名	
	private String user_phone;            //用户手机号
	private String user_rewards;          //用户所剩嗨嗨币数量
	/**
	 * Stays null until setStore_list is called, so iterating it without a null check can throw.
	 */
	private List<Cart> store_list;        //门店商品列表
	private List<CouponStoreModel> store_coupon;           //优惠券列表
	
	public String getTotal_goods_price() {
		return total_goods_price;
	}
	public void setTotal_goods_price(String total_goods_price) {
		this.total_goods_price = total_goods_price;
	}
	public String getTotal_transport() {
		return total_transport;
	}
	public void setTotal_transport(String total_transport) {
		this.total_transport = total_transport;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getIs_address() {
		return is_address;
	}
	public void setIs_address(String is_address) {
		this.is_address = is_address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_rewards() {
		return user_rewards;
	}
	public void setUser_rewards(String user_rewards) {
		this.user_rewards = user_rewards;
	}
	public List<Cart> getStore_list() {
		return store_list;
	}
	public void setStore_list(List<Cart> store_list) {
		this.store_list = store_list;
	}
	public List<CouponStoreModel> getStore_coupon() {
		return store_coupon;
	}
	public void setStore_coupon(List<CouponStoreModel> store_coupon) {
		this.store_coupon = store_coupon;
	}
	

}
