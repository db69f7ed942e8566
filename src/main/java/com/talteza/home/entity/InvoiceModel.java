package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 本地保存的发票抬头。selected is screen state only.
 */
public class InvoiceModel implements Serializable {

	private int id;
	private String title;//发票抬头
	private String date;
	private String user_id;
	private boolean selected;//是否选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
