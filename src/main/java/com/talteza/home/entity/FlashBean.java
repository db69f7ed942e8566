/*
 * Holds one flash-sale goods record as plain serializable fields, each with its own getter and
 * setter, so parsed data can be stored and passed between components as one object. Prices,
 * counts, times and ids are kept as strings exactly as received, with no parsing or range checks.
 * promotion_status and is_warn are ints that stay 0 when never set.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class FlashBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits
	 * to the class; changing this number makes those stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = -6054599881278058955L;
	private String goods_id;
	private String goods_name,goods_image;
	/**
	 * Price and count are strings, so any arithmetic on them needs the caller to parse the text
	 * and handle null or non-numeric values.
	 */
	private String sale_price,sale_count;
	/**
	 * Start and end times are stored as unparsed text; nothing here checks their format or that
	 * the end comes after the start.
	 */
	private String starttime,endtime;
	private String base_price;
	private String promotion_count;
	private String sequence_sn;
	private String promotion_id;
	/**
	 * Stored as an int, while GoodsStatusConstant keeps its promotion codes as strings, so
	 * comparing the two needs a conversion.
	 */
	private int promotion_status;
	private int is_warn;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public int getPromotion_status() {
		return promotion_status;
	}
	public void setPromotion_status(int promotion_status) {
		this.promotion_status = promotion_status;
	}
	public String getPromotion_id() {
		return promotion_id;
	}
	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}
	public int getIs_warn() {
		return is_warn;
	}
	public void setIs_warn(int is_warn) {
		this.is_warn = is_warn;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	public String getSale_count() {
		return sale_count;
	}
	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getBase_price() {
		return base_price;
	}
	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}
	public String getPromotion_count() {
		return promotion_count;
	}
	public void setPromotion_count(String promotion_count) {
		this.promotion_count = promotion_count;
	}

	public String getSequence_sn() {
		return sequence_sn;
	}

	public void setSequence_sn(String sequence_sn) {
		this.sequence_sn = sequence_sn;
	}
}
