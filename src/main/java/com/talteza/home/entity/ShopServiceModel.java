package com.talteza.home.entity;

/**
 * 商品属性或服务：name/value 来自 otheritem，icon 为本地图标资源。
 */
public class ShopServiceModel {

	private String name;
	private String value;
	private int icon;

	public ShopServiceModel() {
	}

	public ShopServiceModel(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
