/*
 * Summarizes one store order for a list view: status, store, prices, payment serial, cancel audit
 * state, goods lines, order number, type, receiver data and several int flags. The string fields
 * hold server codes as text, and the int fields default to 0 when never set. The goods lines are
 * the same OrderGoods objects used by OrderDetailModel.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderList implements Serializable {
	/**
	 * Fixed serialization id; keep it while the field set stays compatible, or older serialized
	 * lists can no longer be read.
	 */
	private static final long serialVersionUID = -2548232175062752518L;
	/**
	 * Compare with equals("10") rather than ==, because string identity is not guaranteed.
	 */
	private String order_status;            //订单状态     待付款10  待其他
	private String store_id;  // 门店id
	private String store_name;// 门店名称
	/**
	 * Unlabelled flag; its int default of 0 applies when it is never set.
	 */
	private int is_change;
	private String store_real_price;
	private String pay_price;
	private String PaySn;

	/**
	 * An unset value reads as 0, which is the same code as never applied.
	 */
	private int cancel_audit_status; //0	未申请  1 申请退单   2  取消退单   3 审核退单
	/**
	 * Declared as ArrayList rather than List, so setters must receive an ArrayList; it is null
	 * until set.
	 */
	private ArrayList<OrderGoods> order_detail_list;

	private String order_store_sn;//流水号：
	private int is_delete;// 是否删除
	/**
	 * Kept as "1" or "2" text; code that decides whether to show receiver fields compares this
	 * string.
	 */
	private String order_type;// 订单类型: "1"有实体商品， "2"无实体商品（只有券）
	private String receiver; // 订单收货人
	private String receiver_address;// 订单收货人地址
	private String receiver_phone;// 订单收货人联系方式
	
	private int is_vip;// 是否vip会员(1-是 0-否)
	/**
	 * The existing note says ad prices are calculated differently, but no such calculation is done
	 * in this class; callers branch on this value themselves.
	 */
	private int is_foundraise;// 是否是领取筹款中的订单--广告的价格计算方式不同（0:不是， 1：是）
	/**
	 * No documented meaning; it is an int that is 0 unless it is set.
	 */
	private int ifHadReplace;
	
	/**
	 * Both flags are 0 by default, so an order read without them looks unfinished and unpaid.
	 */
	private int is_over;// (0-否， 1-是)
	private int is_pay;// (是否已支付)
	
	
	
	
	
	
	
	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public ArrayList<OrderGoods> getOrder_detail_list() {
		return order_detail_list;
	}

	public void setOrder_detail_list(ArrayList<OrderGoods> order_detail_list) {
		this.order_detail_list = order_detail_list;
	}

	public int getIs_change() {
		return is_change;
	}

	public void setIs_change(int is_change) {
		this.is_change = is_change;
	}

	public String getStore_real_price() {
		return store_real_price;
	}

	public void setStore_real_price(String store_real_price) {
		this.store_real_price = store_real_price;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}

	public String getReceiver_phone() {
		return receiver_phone;
	}

	public void setReceiver_phone(String receiver_phone) {
		this.receiver_phone = receiver_phone;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public String getPaySn() {
		return PaySn;
	}

	/**
	 * The parameter paySn differs from the field PaySn only in case, so the assignment reaches the
	 * field without this.
	 */
	public void setPaySn(String paySn) {
		PaySn = paySn;
	}

	public int getIs_foundraise() {
		return is_foundraise;
	}

	public void setIs_foundraise(int is_foundraise) {
		this.is_foundraise = is_foundraise;
	}

	public int getIfHadReplace() {
		return ifHadReplace;
	}

	public void setIfHadReplace(int ifHadReplace) {
		this.ifHadReplace = ifHadReplace;
	}

	public int getIs_over() {
		return is_over;
	}

	public void setIs_over(int is_over) {
		this.is_over = is_over;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public String getPay_price() {
		return pay_price;
	}

	public void setPay_price(String pay_price) {
		this.pay_price = pay_price;
	}

	public String getOrder_store_sn() {
		return order_store_sn;
	}

	public void setOrder_store_sn(String order_store_sn) {
		this.order_store_sn = order_store_sn;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}

	public int getCancel_audit_status() {
		return cancel_audit_status;
	}

	public void setCancel_audit_status(int cancel_audit_status) {
		this.cancel_audit_status = cancel_audit_status;
	}
	
}
