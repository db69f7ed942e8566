/*
 * Plain holder pairing an int id with an objInfo string through getters and setters.
 */
package com.talteza.home.entity;

public class HomeZeroBuyCache {
	private int id;
	private String objInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getObjInfo() {
		return objInfo;
	}

	public void setObjInfo(String objInfo) {
		this.objInfo = objInfo;
	}
}
