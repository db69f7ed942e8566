/*
 * Describes one order line for a store item or a package box: order and payment ids, store and
 * goods details, box fields, prices and several int flags. It holds no logic; every getter returns
 * the field as set and every setter stores its argument unchecked.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure, and adding or
 * renaming fields changes it.
 */
public class DiscountPackage implements Serializable {
	private String order_id;
	/**
	 * goods_status is an int while order_status is a String, so the two states are compared in
	 * different ways.
	 */
	private int goods_status;//订单详情的状态
	private String goods_store_id;//商铺ID
	private String store_name;//商铺名字
	private String goods_name;
	private String faceimage;
	/**
	 * hadGoods, ifReturn, closeTunnel, is_foundraise and return_type are ints that read 0 until
	 * set, so an unset flag looks the same as an explicit 0.
	 */
	private int hadGoods;
	
	private int ifReturn;//是否退单
	
	private int closeTunnel;//是否关闭通道
 
	// 原价
	private String real_price;
	
	private String order_status;

	private String order_sn;

	private String box_image;

	private String box_id;

	private String box_sn;

	private String box_name;

	private String main_image;

	private String box_type;

	/**
	 * base_price, sale_price and real_price are all Strings. Comparing or subtracting them needs
	 * parsing, because string order differs from numeric order: "9" sorts after "10".
	 */
	private String base_price;

	/**
	 * saled_amount is a String count and has to be parsed before any arithmetic.
	 */
	private String saled_amount;

	private String sale_price;

	private String box_desc;

	/**
	 * optional_select, total_select and select_type are kept as raw Strings, and no link between
	 * them is enforced.
	 */
	private String optional_select;

	private String total_select;

	private String select_type;
	
	/**
	 * The field is PaySn with a capital P, while getPaySn and setPaySn expose it as the bean
	 * property paySn. Field-based and accessor-based mappers therefore see different names.
	 */
	private String PaySn;
	/**
	 * order_detail_id is stored apart from order_id and order_sn, and the class does not tie them
	 * together.
	 */
	private String order_detail_id;
	//用来区分不同的列表 常规产品：2  优选套餐：1
	private String goods_store_type;
	private int is_foundraise;
	
	private int return_type; 

	/**
	 * goods_store_type holds "1" or "2" as a String to tell the two list kinds apart, so callers
	 * test it with equals.
	 */
	public String getGoods_store_type() {
		return goods_store_type;
	}

	public void setGoods_store_type(String goods_store_type) {
		this.goods_store_type = goods_store_type;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_detail_id() {
		return order_detail_id;
	}

	public void setOrder_detail_id(String order_detail_id) {
		this.order_detail_id = order_detail_id;
	}

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public void setFaceimage(String faceimage) {
		this.faceimage = faceimage;
	}

	public int getIs_foundraise() {
		return is_foundraise;
	}

	public void setIs_foundraise(int is_foundraise) {
		this.is_foundraise = is_foundraise;
	}

	public int getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(int goods_status) {
		this.goods_status = goods_status;
	}

	public int getIfReturn() {
		return ifReturn;
	}

	public void setIfReturn(int ifReturn) {
		this.ifReturn = ifReturn;
	}

	public int getCloseTunnel() {
		return closeTunnel;
	}

	public void setCloseTunnel(int closeTunnel) {
		this.closeTunnel = closeTunnel;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getBox_image() {
		return box_image;
	}

	public void setBox_image(String box_image) {
		this.box_image = box_image;
	}

	public String getBox_id() {
		return box_id;
	}

	public void setBox_id(String box_id) {
		this.box_id = box_id;
	}

	public String getBox_sn() {
		return box_sn;
	}

	public void setBox_sn(String box_sn) {
		this.box_sn = box_sn;
	}

	public String getBox_name() {
		return box_name;
	}

	public void setBox_name(String box_name) {
		this.box_name = box_name;
	}

	public String getMain_image() {
		return main_image;
	}

	public void setMain_image(String main_image) {
		this.main_image = main_image;
	}

	public String getBox_type() {
		return box_type;
	}

	public void setBox_type(String box_type) {
		this.box_type = box_type;
	}

	public String getBase_price() {
		return base_price;
	}

	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}

	public String getSaled_amount() {
		return saled_amount;
	}

	public void setSaled_amount(String saled_amount) {
		this.saled_amount = saled_amount;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getBox_desc() {
		return box_desc;
	}

	public void setBox_desc(String box_desc) {
		this.box_desc = box_desc;
	}

	public String getOptional_select() {
		return optional_select;
	}

	public void setOptional_select(String optional_select) {
		this.optional_select = optional_select;
	}

	public String getTotal_select() {
		return total_select;
	}

	public void setTotal_select(String total_select) {
		this.total_select = total_select;
	}

	public String getSelect_type() {
		return select_type;
	}

	public void setSelect_type(String select_type) {
		this.select_type = select_type;
	}

	public String getPaySn() {
		return PaySn;
	}

	/**
	 * Assigns without this because the parameter paySn differs in case from the field PaySn.
	 */
	public void setPaySn(String paySn) {
		PaySn = paySn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getHadGoods() {
		return hadGoods;
	}

	public void setHadGoods(int hadGoods) {
		this.hadGoods = hadGoods;
	}

	public int getReturn_type() {
		return return_type;
	}

	public void setReturn_type(int return_type) {
		this.return_type = return_type;
	}

}
