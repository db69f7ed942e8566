/*
 * Holds one case-class entry (id, name, description text and image) as a serializable bean with
 * pass-through accessors; CaseShareBean holds three separate lists of this type.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class CaseClassBean implements Serializable {

	/**
	 * Instances are serialized as elements of CaseShareBean's lists, and this fixed id keeps those
	 * forms readable after compatible edits.
	 */
	private static final long serialVersionUID = 7282337844734797195L;
	private String case_class_id;// 类型Id
	private String case_class_name;// 类型
	private String case_class_content;// 描述
	private String case_class_img;// 图片

	public String getCase_class_id() {
		return case_class_id;
	}

	public void setCase_class_id(String case_class_id) {
		this.case_class_id = case_class_id;
	}

	public String getCase_class_name() {
		return case_class_name;
	}

	public void setCase_class_name(String case_class_name) {
		this.case_class_name = case_class_name;
	}

	public String getCase_class_content() {
		return case_class_content;
	}

	public void setCase_class_content(String case_class_content) {
		this.case_class_content = case_class_content;
	}

	public String getCase_class_img() {
		return case_class_img;
	}

	public void setCase_class_img(String case_class_img) {
		this.case_class_img = case_class_img;
	}
}
