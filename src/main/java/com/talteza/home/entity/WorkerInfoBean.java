/*
 * Carries a worker's display profile (contact, level, pricing, status and face-image text plus two
 * lists), with each value read and written through a plain getter and setter pair. Only expList is
 * created eagerly as an empty list, so it reads as empty rather than null until a caller replaces
 * it. Every other field, orderList included, stays null until set. No setter checks or converts
 * its input, and all numeric-looking values are strings.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with no declared serialVersionUID, so structural edits change the derived
 * identifier. The elements of expList and orderList must also be serializable for writing to
 * succeed.
 */
public class WorkerInfoBean implements Serializable{
	private String worker_name;
	private String personid;
	/**
	 * workyear and workyears are independent fields with separate accessors. Setting one leaves
	 * the other untouched, so code that reads the wrong one sees null.
	 */
	private String workyear;
	private String workyears;
	private String total;
	private String tel_phone;
	private String levels;
	/**
	 * Initialized here so getExpList returns an empty list by default. setExpList(null) still puts
	 * null back, and the getter returns the live internal list rather than a copy.
	 */
	private ArrayList<expList> expList = new ArrayList<>();
	private String work_status;
	private String fee_per_square;
	private String low_square ;
	/**
	 * faceimage, worker_faceimage and header are three separate values, and nothing copies one
	 * into another.
	 */
	private String faceimage;
	private String sex;
	/**
	 * Kept separately from total, and this class never keeps the two in step.
	 */
	private String totalOrder;
	private String worker_level_id;
	private String worker_faceimage;
	private String worker_id;
	/**
	 * Unlike expList, this starts null, so iterating it needs a null check unless setOrderList has
	 * already run.
	 */
	private ArrayList<WorkExpre> orderList;
	/**
	 * The field name is used as spelled in its accessors, so any name-based mapping sees
	 * is_attentinon.
	 */
	private String is_attentinon;
    private String company_name;
	private String header;
	private String user_id;
	private String cert_status;
    private String levels_code;

	public String getCert_status() {
		return cert_status;
	}

	public void setCert_status(String cert_status) {
		this.cert_status = cert_status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getWorker_faceimage() {
		return worker_faceimage;
	}

	public void setWorker_faceimage(String worker_faceimage) {
		this.worker_faceimage = worker_faceimage;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getIs_attentinon() {
		return is_attentinon;
	}

	public void setIs_attentinon(String is_attentinon) {
		this.is_attentinon = is_attentinon;
	}

	public ArrayList<WorkExpre> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<WorkExpre> orderList) {
		this.orderList = orderList;
	}

	public String getWorker_id() {
		return worker_id;
	}

	public void setWorker_id(String worker_id) {
		this.worker_id = worker_id;
	}

	public String getWorker_level_id() {
		return worker_level_id;
	}

	public void setWorker_level_id(String worker_level_id) {
		this.worker_level_id = worker_level_id;
	}

	public String getLevels_code() {
		return levels_code;
	}

	public void setLevels_code(String levels_code) {
		this.levels_code = levels_code;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public void setFaceimage(String faceimage) {
		this.faceimage = faceimage;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTotalOrder(String totalOrder) {
		this.totalOrder = totalOrder;
	}

	public String getTotalOrder() {
		return totalOrder;
	}
	public String getWorkyears() {
		return workyears;
	}

	public void setWorkyears(String workyears) {
		this.workyears = workyears;
	}
	public String getLow_square() {
		return low_square;
	}

	public void setLow_square(String low_square) {
		this.low_square = low_square;
	}

	public String getFee_per_square() {
		return fee_per_square;
	}

	public void setFee_per_square(String fee_per_square) {
		this.fee_per_square = fee_per_square;
	}

	public String getWork_status() {
		return work_status;
	}

	public void setWork_status(String work_status) {
		this.work_status = work_status;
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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getWorker_name() {
		return worker_name;
	}

	public void setWorker_name(String worker_name) {
		this.worker_name = worker_name;
	}

	public ArrayList<expList> getExpList() {
		return expList;
	}

	public void setExpList(ArrayList<expList> expList) {
		this.expList = expList;
	}
}
