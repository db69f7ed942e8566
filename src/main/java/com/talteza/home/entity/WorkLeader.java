/*
 * Holds one worker's profile and pricing record as plain mutable values, with no validation,
 * defaults or derived values. Every field starts null, and no method other than its own setter
 * writes it. Counts, money amounts and statuses are all kept as text, so callers parse them as
 * needed. The two collection fields are stored and returned by reference, so a caller that edits a
 * returned list edits this object's contents.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * structure. Adding, removing or retyping a field changes that identifier, and older serialized
 * forms stop loading. Writing an instance also needs the list contents to be serializable.
 */
public class WorkLeader implements Serializable{
	private String worker_name;
	private String personid;
	private String workyear;
	private String using_status;
	private String premium;
	/**
	 * Numeric-looking values such as this one, premium, low_square, fee_per_square and
	 * order_limit_permonth are strings. An empty or non-numeric value is stored as given, and any
	 * parsing failure shows up in the caller.
	 */
	private String total;
	private String status;
	/**
	 * The element type is declared as expList, and the field is an ArrayList rather than a List,
	 * so setExpList accepts only ArrayList instances.
	 */
	private ArrayList<expList> expList;
	private String levels;
	private String tel_phone;
	private String audit_status;
	private String designer_name;
	private String levels_code;
	/**
	 * Starts null, unlike the empty lists in WorkerInfoBean and requestJson, so callers must
	 * null-check it before iterating.
	 */
	private List<String> certImag;
	private String positional_title;
	private String goods_class_id;
	private String goods_class_name;
	private String order_limit_permonth;
	private String low_square;
	private String fee_per_square;
	private String reason;

	public String getReason() { return reason; }

	public void setReason(String reason) { this.reason = reason; }

	public String getFee_per_square() {
		return fee_per_square;
	}

	public void setFee_per_square(String fee_per_square) {
		this.fee_per_square = fee_per_square;
	}

	public String getLow_square() {
		return low_square;
	}

	public void setLow_square(String low_square) {
		this.low_square = low_square;
	}

	public String getOrder_limit_permonth() {
		return order_limit_permonth;
	}

	public void setOrder_limit_permonth(String order_limit_permonth) {
		this.order_limit_permonth = order_limit_permonth;
	}

	public String getGoods_class_name() {
		return goods_class_name;
	}

	public void setGoods_class_name(String goods_class_name) {
		this.goods_class_name = goods_class_name;
	}

	public String getGoods_class_id() {
		return goods_class_id;
	}

	public void setGoods_class_id(String goods_class_id) {
		this.goods_class_id = goods_class_id;
	}

	public String getPositional_title() {
		return positional_title;
	}

	public void setPositional_title(String positional_title) {
		this.positional_title = positional_title;
	}

	public List<String> getCertImag() {
		return certImag;
	}

	public void setCertImag(List<String> certImag) {
		this.certImag = certImag;
	}

	public String getLevels_code() {
		return levels_code;
	}

	public void setLevels_code(String levels_code) {
		this.levels_code = levels_code;
	}

	public String getDesigner_name() {
		return designer_name;
	}

	public void setDesigner_name(String designer_name) {
		this.designer_name = designer_name;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getTel_phone() {
		return tel_phone;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public String getWorker_name() {
		return worker_name;
	}

	public void setWorker_name(String worker_name) {
		this.worker_name = worker_name;
	}

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
	}

	public String getWorkyear() {
		return workyear;
	}

	public void setWorkyear(String workyear) {
		this.workyear = workyear;
	}

	public String getUsing_status() {
		return using_status;
	}

	public void setUsing_status(String using_status) {
		this.using_status = using_status;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<expList> getExpList() {
		return expList;
	}

	public void setExpList(ArrayList<expList> expList) {
		this.expList = expList;
	}
}
