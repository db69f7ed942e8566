/*
 * Describes a designer profile: ids, name, images, level, title, company, certification, follow
 * flag, personal details, pricing values and two nested lists. The class only stores and returns
 * them.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so one is computed from the class shape. Serializing a Designer
 * also needs every WorkExpre and expList element to be serializable.
 */
public class Designer implements Serializable {

	private String designer_id;
	private String designer_name;
	private String designer_image;
	private String designer_level_id;
	private String levels_code;
	private String positional_title;
	private String company_name;
	private String user_id;
	private String cert_status;
	private String faceimage;
	/**
	 * The name is spelled is_attentinon here and in both accessors, and code that maps by name
	 * must use this exact spelling.
	 */
	private String is_attentinon;
	private String sex;
	/**
	 * totalOrder and workyears are Strings, so counting or sorting by them needs parsing first.
	 */
	private String totalOrder;
	private String workyears;
	private String header;
	private ArrayList<WorkExpre> orderList;
	/**
	 * expList is both this field's name and its element type. Inside ArrayList<expList> the name
	 * resolves to the type, while a bare expList in a method body refers to the field.
	 */
	private ArrayList<expList> expList;
	/**
	 * low_square and fee_per_square are Strings, so any price arithmetic has to parse them and
	 * deal with null or non-numeric values.
	 */
	private String low_square;
	private String fee_per_square;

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

	/**
	 * header is a separate String from designer_image and faceimage, and each of the three is set
	 * on its own.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getDesigner_image() {
		return designer_image;
	}

	public void setDesigner_image(String designer_image) {
		this.designer_image = designer_image;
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

	/**
	 * Stores the caller's list reference, so later changes to that list show through getOrderList.
	 */
	public void setOrderList(ArrayList<WorkExpre> orderList) {
		this.orderList = orderList;
	}

	public ArrayList<expList> getExpList() {
		return expList;
	}

	public void setExpList(ArrayList<expList> expList) {
		this.expList = expList;
	}

	public String getDesigner_id() {
		return designer_id;
	}

	public void setDesigner_id(String designer_id) {
		this.designer_id = designer_id;
	}

	public String getDesigner_name() {
		return designer_name;
	}

	public void setDesigner_name(String designer_name) {
		this.designer_name = designer_name;
	}

	public String getDesigner_level_id() {
		return designer_level_id;
	}

	public void setDesigner_level_id(String designer_level_id) {
		this.designer_level_id = designer_level_id;
	}

	public String getLevels_code() {
		return levels_code;
	}

	public void setLevels_code(String levels_code) {
		this.levels_code = levels_code;
	}

	public String getPositional_title() {
		return positional_title;
	}

	public void setPositional_title(String positional_title) {
		this.positional_title = positional_title;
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

	public String getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(String totalOrder) {
		this.totalOrder = totalOrder;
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

}
