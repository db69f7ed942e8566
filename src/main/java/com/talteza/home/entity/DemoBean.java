/*
 * Describes one design case with text fields, a goods class id, codes for creator type, favorite
 * and status, and two lists of ImagesBean. The class only stores and returns these values.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Serializing an
 * instance also needs every ImagesBean in both lists to be serializable.
 */
public class DemoBean implements Serializable {

	private String case_ext_desc;
	private String case_ext_id;
	private String case_ext_summary;
	private String case_ext_name;
	private String goods_class_id;
	/**
	 * createuser_type, is_favorite and status keep their codes as Strings, so checks need equals
	 * against "0" or "1", not a numeric comparison.
	 */
	private String createuser_type; // 0是普通用户 1是设计师
	private String is_favorite;  //0表示未收藏，1收藏
	private String status; //0正常 1逻辑删除
	/**
	 * images and case_images are separate lists of the same type. Each setter stores the caller's
	 * list reference, so later changes to that list show through the getter.
	 */
	private ArrayList<ImagesBean> images;
	private ArrayList<ImagesBean> case_images;

	public String getCase_ext_desc() {
		return case_ext_desc;
	}

	public void setCase_ext_desc(String case_ext_desc) {
		this.case_ext_desc = case_ext_desc;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCase_ext_id() {
		return case_ext_id;
	}

	public void setCase_ext_id(String case_ext_id) {
		this.case_ext_id = case_ext_id;
	}

	public String getCase_ext_summary() {
		return case_ext_summary;
	}

	public void setCase_ext_summary(String case_ext_summary) {
		this.case_ext_summary = case_ext_summary;
	}

	public String getCase_ext_name() {
		return case_ext_name;
	}

	public void setCase_ext_name(String case_ext_name) {
		this.case_ext_name = case_ext_name;
	}

	public ArrayList<ImagesBean> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImagesBean> images) {
		this.images = images;
	}

	public ArrayList<ImagesBean> getCase_images() {
		return case_images;
	}

	public void setCase_images(ArrayList<ImagesBean> case_images) {
		this.case_images = case_images;
	}

	public String getCreateuser_type() {
		return createuser_type;
	}

	public void setCreateuser_type(String createuser_type) {
		this.createuser_type = createuser_type;
	}

	public String getGoods_class_id() {
		return goods_class_id;
	}

	public void setGoods_class_id(String goods_class_id) {
		this.goods_class_id = goods_class_id;
	}

}
