package com.talteza.home.entity;

/** 
 * @ClassName: FindFragmentCache 
 * 设计广场缓存
 * 
 */
public class FindFragmentCache {
	
	/**
	 * An int, so it reads 0 until set.
	 */
	private int  id;
	
	private String  objInfo;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the objInfo
	 */
	public String getObjInfo() {
		return objInfo;
	}

	/**
	 * @param name the objInfo to set
	 */
	public void setObjInfo(String name) {
		// The parameter is named name, but it writes objInfo.
		this.objInfo = name;
	}
	
	
	

}
