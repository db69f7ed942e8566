package com.talteza.home.entity;

/**
 * 地区选择第一级。
 */
public class CityName {

	private String area_id;

	public String getArea_id() {
		return area_id;
	}
}
