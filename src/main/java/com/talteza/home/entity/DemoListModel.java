/*
 * Summary row for a design case: an id, a name, an images value and an int count. Unlike DemoBean,
 * images here is a single String, not a list.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class DemoListModel implements Serializable{
	private String case_ext_id;
	private String case_ext_name;
	private String images;
	/**
	 * An int that reads 0 until setExt_num is called.
	 */
	private int ext_num;
	public String getCase_ext_id() {
		return case_ext_id;
	}
	public void setCase_ext_id(String case_ext_id) {
		this.case_ext_id = case_ext_id;
	}
	public String getCase_ext_name() {
		return case_ext_name;
	}
	public void setCase_ext_name(String case_ext_name) {
		this.case_ext_name = case_ext_name;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public int getExt_num() {
		return ext_num;
	}
	public void setExt_num(int ext_num) {
		this.ext_num = ext_num;
	}
	
}
