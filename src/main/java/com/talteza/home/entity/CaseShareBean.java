/*
 * Carries one case's details: ids, name, images, inventory code, build time, deposit and price
 * figures, booking count and info, a favorite flag and status, along with three lists of
 * CaseClassBean entries. Accessors store and return values unchanged. The three lists start null
 * and their getters return the live lists, so a caller must null-check before iterating, and any
 * change it makes alters this bean.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class layout; any field
 * change alters it and makes earlier serialized forms unreadable.
 */
public class CaseShareBean implements Serializable {

	private String case_id;// 案例Id
	private String case_name;// 案例名称
	private String case_img;// 案例图片
	private String case_inventory;// 案例编号
	/**
	 * deposit_back and deposit are separate Strings; setting one does not touch the other.
	 */
	private String deposit_back;//定金
	public String getDeposit_back() {
		return deposit_back;
	}

	public void setDeposit_back(String deposit_back) {
		this.deposit_back = deposit_back;
	}

	private String house_img;// 样板房图片
	private String case_time;// 案例建成时间
	private String goods_store_id;// 案例Id
	private String deposit;// 案例页预约定金
	private String case_price;// 课程预约价格
	private String book_count;// 预约人数
	private String booking_info;

	/**
	 * All three lists share the CaseClassBean element type, so the list an entry sits in is the
	 * only thing that separates its entries from those of the other two.
	 */
	private ArrayList<CaseClassBean> case_class;
	private ArrayList<CaseClassBean> public_img;
	private ArrayList<CaseClassBean> else_img;

	/**
	 * is_favorite is a String, so null means it was never set, not false.
	 */
	private String is_favorite;
	private String status;

	/**
	 * case_image and case_img are two distinct fields with their own accessors; a value set
	 * through one is not visible through the other.
	 */
	public String getCase_image() {
		return case_image;
	}

	public void setCase_image(String case_image) {
		this.case_image = case_image;
	}

	private String case_image;

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	public String getCase_inventory() {
		return case_inventory;
	}

	public void setCase_inventory(String case_inventory) {
		this.case_inventory = case_inventory;
	}

	public String getBook_count() {
		return book_count;
	}

	public void setBook_count(String book_count) {
		this.book_count = book_count;
	}

	public String getBooking_info() {
		return booking_info;
	}

	public void setBooking_info(String booking_info) {
		this.booking_info = booking_info;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getCase_id() {
		return case_id;
	}

	public String getCase_price() {
		return case_price;
	}

	public void setCase_price(String case_price) {
		this.case_price = case_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}

	public String getCase_name() {
		return case_name;
	}

	public void setCase_name(String case_name) {
		this.case_name = case_name;
	}

	public String getCase_img() {
		return case_img;
	}

	public void setCase_img(String case_img) {
		this.case_img = case_img;
	}

	public String getHouse_img() {
		return house_img;
	}

	public void setHouse_img(String house_img) {
		this.house_img = house_img;
	}

	public String getCase_time() {
		return case_time;
	}

	public void setCase_time(String case_time) {
		this.case_time = case_time;
	}

	public ArrayList<CaseClassBean> getCase_class() {
		return case_class;
	}

	public void setCase_class(ArrayList<CaseClassBean> case_class) {
		this.case_class = case_class;
	}

	public ArrayList<CaseClassBean> getPublic_img() {
		return public_img;
	}

	public void setPublic_img(ArrayList<CaseClassBean> public_img) {
		this.public_img = public_img;
	}

	public ArrayList<CaseClassBean> getElse_img() {
		return else_img;
	}

	public void setElse_img(ArrayList<CaseClassBean> else_img) {
		this.else_img = else_img;
	}

}
