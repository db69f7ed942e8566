/*
 * Groups one store's cart entries with that store's checkout choices and shipping terms.
 * goods_list starts as an empty list, but the delivery and payment option lists start null until
 * set. Every getter returns the live list, so a caller that adds or removes elements changes this
 * cart directly. Serializing a Cart also serializes each element of its lists, so those element
 * types must be serializable at runtime.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart implements Serializable {
	private static final long serialVersionUID = -6048688476705869072L;
	/**
	 * Initialized eagerly so getGoods_list is non-null on a fresh cart; calling
	 * setGoods_list(null) undoes that guarantee.
	 */
	private ArrayList<CartItem> goods_list = new ArrayList<CartItem>();
	/**
	 * Starts true, so a new store group counts as selected until cleared; JavaBeans introspection
	 * exposes it as the property "selected" through isSelected and setSelected.
	 */
	private boolean isSelected = true; 
	private String storename;        	
	private String storeid;						
	/**
	 * Both indexes default to 0 and nothing here checks them against a list size, so a caller must
	 * bound them before using them as positions.
	 */
	private int dispatchIndex;            
	private int paywayIndex;          
	private String transport;//配送费用
	private String coupon_id;// 选择的优惠券id
	private String store_price;//商品总金额
	private String store_number;// 商品数量

	private int transport_type;             // 物流类型 0-卖家承担运费,1-买家承担运费
	/**
	 * The threshold, per-kilo price and weight are Strings with no arithmetic here; any shipping
	 * calculation must parse them and handle null.
	 */
	private String amount_limit;            //店铺包邮阀值
	private String amount_perkg;            //店铺每公斤价格
	private String weight;            //店铺商品总重量

	private ArrayList<DispatchModel> dipatch_list;// 物流
	private ArrayList<PayWayModel> payway_list;// 支付方式


	public ArrayList<DispatchModel> getDipatch_list() {
		return dipatch_list;
	}

	public void setDipatch_list(ArrayList<DispatchModel> dipatch_list) {
		this.dipatch_list = dipatch_list;
	}

	public ArrayList<PayWayModel> getPayway_list() {
		return payway_list;
	}

	public void setPayway_list(ArrayList<PayWayModel> payway_list) {
		this.payway_list = payway_list;
	}

	public ArrayList<CartItem> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<CartItem> goods_list) {
		this.goods_list = goods_list;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public int getDispatchIndex() {
		return dispatchIndex;
	}

	public void setDispatchIndex(int dispatchIndex) {
		this.dispatchIndex = dispatchIndex;
	}

	public int getPaywayIndex() {
		return paywayIndex;
	}

	public void setPaywayIndex(int paywayIndex) {
		this.paywayIndex = paywayIndex;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getStore_number() {
		return store_number;
	}

	public void setStore_number(String store_number) {
		this.store_number = store_number;
	}

	public int getTransport_type() {
		return transport_type;
	}

	public void setTransport_type(int transport_type) {
		this.transport_type = transport_type;
	}

	public String getAmount_limit() {
		return amount_limit;
	}

	public void setAmount_limit(String amount_limit) {
		this.amount_limit = amount_limit;
	}

	public String getAmount_perkg() {
		return amount_perkg;
	}

	public void setAmount_perkg(String amount_perkg) {
		this.amount_perkg = amount_perkg;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
