/*
 * Carries one zero-price-buy promotion entry together with a second entry in the same object, as
 * serializable fields with a getter and setter each. The current entry uses plain names such as
 * goods_id, starttime and promotion_id, and the second uses the next_ prefix; the two groups are
 * independent and setting one never changes the other. Every value except the image list and the
 * two int flags is a string stored as received, with no parsing or checks. The image list holds
 * FreeBuyActivity.Image items and is null until set, and the int flags is_apply and is_next are 0
 * until set.
 */
package com.talteza.home.entity;

import com.talteza.home.FreeBuyActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeZeroBuy implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored serialized forms readable after compatible edits;
	 * changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -1138987665515999604L;
	private String goods_id;
	/**
	 * Start and end times are kept as unparsed strings; nothing here checks their format or order.
	 */
	private String starttime,endtime,case_id;
	private String zero_rule,main_image;
	/**
	 * This list has no initializer, so getGoods_image1 returns null until setGoods_image1 is
	 * called, and callers that iterate it must check for null first. The setter stores the
	 * reference it is given, so later changes to that list show through this getter.
	 */
	private ArrayList<FreeBuyActivity.Image> goods_image1 ;
	private String dipatch_type_id;
	private String promotion_id,goods_store_id,goods_store_type;
	/**
	 * Status is a string code; comparing it needs equals rather than ==, since string identity is
	 * not the same as equal text.
	 */
	private String status,createtime;
	
	private String goods_name;
	/**
	 * Price and promotion count are strings, so any arithmetic on them needs the caller to parse
	 * the text and handle null or non-numeric values.
	 */
	private String goods_price,goods_memomore,promotion_count;
	/**
	 * An int that stays 0 when the source never sets it.
	 */
	private int is_apply;
	
	public String getZero_rule() {
		return zero_rule;
	}
	public void setZero_rule(String zero_rule) {
		this.zero_rule = zero_rule;
	}
	public ArrayList<FreeBuyActivity.Image> getGoods_image1() {
		return goods_image1;
	}
	public void setGoods_image1(ArrayList<FreeBuyActivity.Image> goods_image1) {
		this.goods_image1 = goods_image1;
	}
	public String getCase_id() {
		return case_id;
	}
	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}
	public String getGoods_store_type() {
		return goods_store_type;
	}
	public void setGoods_store_type(String goods_store_type) {
		this.goods_store_type = goods_store_type;
	}
	public String getGoods_store_id() {
		return goods_store_id;
	}
	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}
	public int getIs_apply() {
		return is_apply;
	}
	public void setIs_apply(int is_apply) {
		this.is_apply = is_apply;
	}
	public String getMain_image() {
		return main_image;
	}
	public void setMain_image(String main_image) {
		this.main_image = main_image;
	}
	public String getPromotion_id() {
		return promotion_id;
	}
	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getDipatch_type_id() {
		return dipatch_type_id;
	}
	public void setDipatch_type_id(String dipatch_type_id) {
		this.dipatch_type_id = dipatch_type_id;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getPromotion_count() {
		return promotion_count;
	}
	public void setPromotion_count(String promotion_count) {
		this.promotion_count = promotion_count;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	/**
	 * Fields prefixed next_ describe the second entry; they are stored beside the current-entry
	 * fields and never derived from them.
	 */
	private String next_goods_image,next_goods_name,next_promotion_count;
	private String next_starttime,next_goods_price,next_promotion_desc,next_promotion_id;
	public String getNext_goods_name() {
		return next_goods_name;
	}

	public void setNext_goods_name(String next_goods_name) {
		this.next_goods_name = next_goods_name;
	}

	public String getNext_goods_image() {
		return next_goods_image;
	}

	public void setNext_goods_image(String next_goods_image) {
		this.next_goods_image = next_goods_image;
	}

	public String getNext_promotion_count() {
		return next_promotion_count;
	}

	public void setNext_promotion_count(String next_promotion_count) {
		this.next_promotion_count = next_promotion_count;
	}

	public String getNext_starttime() {
		return next_starttime;
	}

	public void setNext_starttime(String next_starttime) {
		this.next_starttime = next_starttime;
	}

	public String getNext_goods_price() {
		return next_goods_price;
	}

	public void setNext_goods_price(String next_goods_price) {
		this.next_goods_price = next_goods_price;
	}

	public String getNext_promotion_desc() {
		return next_promotion_desc;
	}

	public void setNext_promotion_desc(String next_promotion_desc) {
		this.next_promotion_desc = next_promotion_desc;
	}

	public String getNext_promotion_id() {
		return next_promotion_id;
	}

	public void setNext_promotion_id(String next_promotion_id) {
		this.next_promotion_id = next_promotion_id;
	}

	public String getGoods_memomore() {
		return goods_memomore;
	}

	public void setGoods_memomore(String goods_memomore) {
		this.goods_memomore = goods_memomore;
	}


	/**
	 * Declared after the other fields but serialized like them, since it is not transient; it
	 * stays 0 until set.
	 */
	private int is_next;

	public int getIs_next() {
		return is_next;
	}

	public void setIs_next(int is_next) {
		this.is_next = is_next;
	}
}
