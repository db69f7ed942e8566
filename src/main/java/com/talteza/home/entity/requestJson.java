/*
 * Gathers a request's values in one mutable object: user name and password text, identity and
 * contact fields, worker and designer ids and levels, images, experience entries, a score and a
 * comment. Most fields are strings that start null. img and expList start as empty lists, while
 * cert_image starts null. positional_title and score are primitive ints, so they read 0 until set,
 * and an unset value cannot be told apart from an explicit 0.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so structural edits change the derived
 * identifier. List contents must be serializable as well.
 */
public class requestJson implements Serializable{
	private String user_id;
	private String user_name;
	private String user_pwd;
	private String levels;
	private String barcode;
	private String faceimage;
	private String personid;
	private String tel_phone;
	private String workyears;
	private String goods_class_id;

	private String designer_name;
	/**
	 * Created empty, so getImg never returns null unless setImg(null) is called. The getter hands
	 * out the live list, so adding to it changes this object.
	 */
	private List<String> img = new ArrayList<>();
	/**
	 * An int here, whereas WorkLeader keeps positional_title as a String, so moving the value
	 * between them needs explicit parsing or formatting by the caller.
	 */
	private int positional_title;

	private String worker_name;
	private String designer_id;
	private String worker_id;
	private String worker_levels_id;

	public String getGoods_class_id() {
		return goods_class_id;
	}

	public void setGoods_class_id(String goods_class_id) {
		this.goods_class_id = goods_class_id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Defaults to 0, and no range is enforced, so any int, negatives included, is stored.
	 */
	private int score;

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	private String comment_content;
	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}




	public String getWorker_levels_id() {
		return worker_levels_id;
	}

	public void setWorker_levels_id(String worker_levels_id) {
		this.worker_levels_id = worker_levels_id;
	}

	public String getWorker_id() {
		return worker_id;
	}

	public void setWorker_id(String worker_id) {
		this.worker_id = worker_id;
	}

	public String getDesigner_levels_id() {
		return designer_levels_id;
	}

	public void setDesigner_levels_id(String designer_levels_id) {
		this.designer_levels_id = designer_levels_id;
	}

	/**
	 * Separate from worker_levels_id: each has its own accessors, and neither is derived from the
	 * other.
	 */
	private String designer_levels_id;



	public String getDesigner_id() {
		return designer_id;
	}

	public void setDesigner_id(String designer_id) {
		this.designer_id = designer_id;
	}

	public List<String> getCert_image() {
		return cert_image;
	}

	public void setCert_image(List<String> cert_image) {
		this.cert_image = cert_image;
	}

	/**
	 * Starts null, unlike img, so the result of getCert_image needs a null check before use.
	 */
	private List<String> cert_image;

	public String getWorkyears() {
		return workyears;
	}

	public void setWorkyears(String workyears) {
		this.workyears = workyears;
	}

	public String getDesigner_name() {
		return designer_name;
	}

	public void setDesigner_name(String designer_name) {
		this.designer_name = designer_name;
	}

	public int getPositional_title() {
		return positional_title;
	}

	public void setPositional_title(int positional_title) {
		this.positional_title = positional_title;
	}

	public String getWorker_name() {
		return worker_name;
	}

	public void setWorker_name(String worker_name) {
		this.worker_name = worker_name;
	}

	/**
	 * Declared as a List here, not an ArrayList as in the other two beans, so setExpList accepts
	 * any List implementation.
	 */
	private List<expList> expList = new ArrayList<>();

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public void setFaceimage(String faceimage) {
		this.faceimage = faceimage;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getTel_phone() {
		return tel_phone;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}
	private String createuser_id;

	public String getCreateuser_id() {
		return createuser_id;
	}

	public void setCreateuser_id(String createuser_id) {
		this.createuser_id = createuser_id;
	}

	public List<expList> getExpList() {
		return expList;
	}

	public void setExpList(List<expList> expList) {
		this.expList = expList;
	}
}
