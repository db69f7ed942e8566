package com.talteza.home.entity;

/**
 * 地区选择第三级。
 */
public class SubName {

	private String area_name;

	public String getArea_name() {
		return area_name;
	}
}
