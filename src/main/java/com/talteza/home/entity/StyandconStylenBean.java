package com.talteza.home.entity;

/**
 * 擅长风格。
 */
public class StyandconStylenBean {

	private String goods_class_id;
	private String goods_class_name;

	public String getGoods_class_id() {
		return goods_class_id;
	}

	public String getGoods_class_name() {
		return goods_class_name;
	}
}
