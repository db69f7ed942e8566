/*
 * Collects one order row's data as a serializable bean: ids, status, booking messages, money
 * amounts, store and case details, designer and worker flags, and payment and area settings. Every
 * accessor stores or returns its field unchanged; nothing is computed, parsed or checked, so
 * amounts such as real_total_money stay Strings that callers must parse before any arithmetic.
 * Because the getter names keep the underscores, JavaBeans introspection reports properties such
 * as order_id and bookD_money rather than camel-case names.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping any field changes it and makes earlier serialized forms unreadable.
 */
public class BagOrderList implements Serializable {
	private String order_id;
	private String order_detail_id;
	/**
	 * order_status is a String, so comparing it with a status code must use equals rather than ==.
	 */
	private String order_status;//订单状态
	private String booking_id;
	private String bookD_message;
	private String bookW_message;
	private String order_sn;
	private String user_id;
	private String designer_id;
	private String worker_id;
	private String base_total_money;
	private String unit_money;
	private String real_total_money;
	private String detail_amount;
	private String store_id;
	private String goods_store_id;
	private String store_faceimage;
	private String store_name;
	private String case_id;
	private String case_name;//案例名称
	private String case_img;//案例图片
	private String case_desc;
	/**
	 * Both flags are Strings, so when never set they are null rather than "0"; check for null
	 * before comparing.
	 */
	private String had_designer;//0无设计师，1有设计师
	private String had_worker;//0没有工长，1有工长
	private String bookD_money;
	private String bookW_money;
	private String comment_designer;
	private String comment_worker;
	/**
	 * The two change counters differ in type: d_change_times is an int that defaults to 0, while
	 * w_change_times is a String that defaults to null, so code that treats them alike must parse
	 * the second.
	 */
	private int d_change_times;//设计师变更次数
	private String w_change_times;//监理变更次数
	/**
	 * A numeric test against the values in the note needs Integer.parseInt or similar, which
	 * throws NumberFormatException on null or empty input.
	 */
	private String case_pay_type;//案例付款方式>0 一次 -1 阶段
	private String floor_area;
	/**
	 * Defaults to 0 when never set, the same value an explicit zero count gives.
	 */
	private int pay_count;//阶段付款次数 如果是阶段付款 这个次数有数可以显示
	/**
	 * Defaults to 0, a value not among the codes listed in the note, so an unset field matches
	 * none of them.
	 */
	private int closeTunnel;//1 禁止建面积 2 添加按钮禁止
	private String goods_store_type;//商品类型
	/**
	 * Defaults to 0, so unless a caller sets 1 the field never holds the value the note marks as
	 * enabling.
	 */
	private int canUpdateArea;//是否能够填写面积1可以填写

	public String getGoods_store_type() {
		return goods_store_type;
	}

	public void setGoods_store_type(String goods_store_type) {
		this.goods_store_type = goods_store_type;
	}

	public int getCanUpdateArea() {
		return canUpdateArea;
	}

	public void setCanUpdateArea(int canUpdateArea) {
		this.canUpdateArea = canUpdateArea;
	}

	public String getDesigner_id() {
		return designer_id;
	}

	public void setDesigner_id(String designer_id) {
		this.designer_id = designer_id;
	}

	public String getWorker_id() {
		return worker_id;
	}

	public void setWorker_id(String worker_id) {
		this.worker_id = worker_id;
	}

	public String getBookD_money() {
		return bookD_money;
	}

	public void setBookD_money(String bookD_money) {
		this.bookD_money = bookD_money;
	}

	public String getBookW_money() {
		return bookW_money;
	}

	public void setBookW_money(String bookW_money) {
		this.bookW_money = bookW_money;
	}

	public String getComment_designer() {
		return comment_designer;
	}

	public void setComment_designer(String comment_designer) {
		this.comment_designer = comment_designer;
	}

	public String getComment_worker() {
		return comment_worker;
	}

	public void setComment_worker(String comment_worker) {
		this.comment_worker = comment_worker;
	}

	/**
	 * Returns the primitive, so callers get 0 both when the count was never set and when it is
	 * truly zero.
	 */
	public int getD_change_times() {
		return d_change_times;
	}

	public void setD_change_times(int d_change_times) {
		this.d_change_times = d_change_times;
	}

	/**
	 * Returns the raw String, possibly null; unlike getD_change_times it supplies no numeric
	 * default.
	 */
	public String getW_change_times() {
		return w_change_times;
	}

	public void setW_change_times(String w_change_times) {
		this.w_change_times = w_change_times;
	}

	public String getBookD_message() {
		return bookD_message;
	}

	public void setBookD_message(String bookD_message) {
		this.bookD_message = bookD_message;
	}

	public String getBookW_message() {
		return bookW_message;
	}

	public void setBookW_message(String bookW_message) {
		this.bookW_message = bookW_message;
	}

	public String getBooking_id() {
		return booking_id;
	}

	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Money values pass through as Strings with no rounding or formatting, so callers read back
	 * exactly the precision the setter received.
	 */
	public String getBase_total_money() {
		return base_total_money;
	}

	public void setBase_total_money(String base_total_money) {
		this.base_total_money = base_total_money;
	}

	public String getReal_total_money() {
		return real_total_money;
	}

	public void setReal_total_money(String real_total_money) {
		this.real_total_money = real_total_money;
	}

	public String getDetail_amount() {
		return detail_amount;
	}

	public void setDetail_amount(String detail_amount) {
		this.detail_amount = detail_amount;
	}

	public String getFloor_area() {
		return floor_area;
	}

	public void setFloor_area(String floor_area) {
		this.floor_area = floor_area;
	}

	public String getUnit_money() {
		return unit_money;
	}

	public void setUnit_money(String unit_money) {
		this.unit_money = unit_money;
	}

	public String getOrder_detail_id() {
		return order_detail_id;
	}

	public void setOrder_detail_id(String order_detail_id) {
		this.order_detail_id = order_detail_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_faceimage() {
		return store_faceimage;
	}

	public void setStore_faceimage(String store_faceimage) {
		this.store_faceimage = store_faceimage;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getCase_id() {
		return case_id;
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

	public String getCase_desc() {
		return case_desc;
	}

	public void setCase_desc(String case_desc) {
		this.case_desc = case_desc;
	}

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	public String getHad_designer() {
		return had_designer;
	}

	public void setHad_designer(String had_designer) {
		this.had_designer = had_designer;
	}

	public String getHad_worker() {
		return had_worker;
	}

	public void setHad_worker(String had_worker) {
		this.had_worker = had_worker;
	}

	public String getCase_pay_type() {
		return case_pay_type;
	}

	public void setCase_pay_type(String case_pay_type) {
		this.case_pay_type = case_pay_type;
	}

	public int getPay_count() {
		return pay_count;
	}

	public void setPay_count(int pay_count) {
		this.pay_count = pay_count;
	}

	/**
	 * Introspection names this property closeTunnel in camel case, while most properties here keep
	 * underscores; any mapper keyed by property name must use that spelling.
	 */
	public int getCloseTunnel() {
		return closeTunnel;
	}

	public void setCloseTunnel(int closeTunnel) {
		this.closeTunnel = closeTunnel;
	}
}
