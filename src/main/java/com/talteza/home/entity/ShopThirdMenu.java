package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 商品分类。
 */
public class ShopThirdMenu implements Serializable {

	private String goods_class_id;
	private String goods_class_type;
	private String name;
	private String icon;

	public String getGoods_class_id() {
		return goods_class_id;
	}

	public String getGoods_class_type() {
		return goods_class_type;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
