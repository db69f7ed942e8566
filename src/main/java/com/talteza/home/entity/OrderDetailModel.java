/*
 * Carries the full detail of one store order: identifiers and status, timestamps, receiver and
 * buyer contact, store, payment and dispatch choices, invoice data, freight, amounts and the list
 * of ordered goods as OrderGoods. Most values are strings; is_change and is_bill are ints, which
 * default to 0 when never set. The getters and setters only store and return fields.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailModel implements Serializable {
	/**
	 * Fixed serialization id; changing it or the field layout incompatibly stops old serialized
	 * detail objects from loading.
	 */
	private static final long serialVersionUID = -5713278638689701243L;
	
	/**
	 * The store order number, the same kind of key that OrderList and OrderServiceCommentModel
	 * also hold as order_store_sn.
	 */
	private String order_store_sn;
	private String order_type;             //订单类型
	private String order_status;           //订单状态
	private String createtime;             //订单创建时间
	private String address;                //收货地址
	private String username;               //收货人
	/**
	 * telphone is the receiver's phone, while user_phone below is the buyer's, so the two can
	 * differ for one order.
	 */
	private String     telphone;            //收货人手机
	private String     user_phone;          //购买人手机
	private String store_name;              //门店名称
	private String store_id;				//门店id
	/**
	 * As an int this is 0 whenever the value is never set, so a missing value reads the same as an
	 * explicit 0.
	 */
	private int     is_change;            //是否允许维权
	private String coupon;                //优惠券
	private String     payway_type;       //支付类型 
	/**
	 * Same int default as is_change: unset means 0.
	 */
	private int     is_bill;              //是否开发票
	private String     bill_title;        //发票抬头
	private String     transport;         //运费
	private String payway_id;              //支付方式
	/**
	 * dipatch_id and dipatch_type keep this spelling, and their accessors are named getDipatch_id
	 * and getDipatch_type to match.
	 */
	private String dipatch_id;             //运送方式
	private String dipatch_type;           //运送方式
	/**
	 * The field name starts with a capital letter, while its accessors are getPaySn and setPaySn.
	 */
	private String PaySn;                  //支付流水号
	/**
	 * The amount actually paid, as a string; it can differ from total_goods once freight and
	 * coupons are applied elsewhere.
	 */
	private String real_total_money;       //实际付款金额
	/**
	 * Null until set; each element carries per-item data such as detail_id and real_price.
	 */
	private List<OrderGoods> order_detail_list; //商品清单数组
	private String total_goods;            //商品总价
	
	public String getOrder_store_sn() {
		return order_store_sn;
	}
	public void setOrder_store_sn(String order_store_sn) {
		this.order_store_sn = order_store_sn;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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
	
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public int getIs_change() {
		return is_change;
	}
	public void setIs_change(int is_change) {
		this.is_change = is_change;
	}
	public String getCoupon() {
		return coupon;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public String getPayway_type() {
		return payway_type;
	}
	public void setPayway_type(String payway_type) {
		this.payway_type = payway_type;
	}
	public int getIs_bill() {
		return is_bill;
	}
	public void setIs_bill(int is_bill) {
		this.is_bill = is_bill;
	}
	public String getBill_title() {
		return bill_title;
	}
	public void setBill_title(String bill_title) {
		this.bill_title = bill_title;
	}
	public String getTransport() {
		return transport;
	}
	public void setTransport(String transport) {
		this.transport = transport;
	}
	public String getPayway_id() {
		return payway_id;
	}
	public void setPayway_id(String payway_id) {
		this.payway_id = payway_id;
	}
	public String getDipatch_id() {
		return dipatch_id;
	}
	public void setDipatch_id(String dipatch_id) {
		this.dipatch_id = dipatch_id;
	}
	public String getDipatch_type() {
		return dipatch_type;
	}
	public void setDipatch_type(String dipatch_type) {
		this.dipatch_type = dipatch_type;
	}
	public String getPaySn() {
		return PaySn;
	}
	/**
	 * The parameter is paySn and the field is PaySn, so the plain assignment without this still
	 * targets the field; renaming the parameter to PaySn would make it assign to itself.
	 */
	public void setPaySn(String paySn) {
		PaySn = paySn;
	}
	public String getReal_total_money() {
		return real_total_money;
	}
	public void setReal_total_money(String real_total_money) {
		this.real_total_money = real_total_money;
	}
	public List<OrderGoods> getOrder_detail_list() {
		return order_detail_list;
	}
	public void setOrder_detail_list(List<OrderGoods> order_detail_list) {
		this.order_detail_list = order_detail_list;
	}
	public String getTotal_goods() {
		return total_goods;
	}
	public void setTotal_goods(String total_goods) {
		this.total_goods = total_goods;
	}
	
}
