package com.talteza.home.entity;

/**
 * 地区选择第二级。
 */
public class DistrictName {

	private String area_id;

	public String getArea_id() {
		return area_id;
	}
}
