package com.talteza.home.entity;

/**
 * 商品一级分类。
 */
public class ShopFirstMenu {

	private String goods_class_id;
	private String goods_class_name;
	private String name;
	private String icon;
	private String image;

	public String getGoods_class_id() {
		return goods_class_id;
	}

	public String getGoods_class_name() {
		return goods_class_name;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getImage() {
		return image;
	}
}
