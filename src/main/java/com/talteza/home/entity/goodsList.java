package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 众筹/海淘商品。
 */
public class goodsList implements Serializable {

	private String goods_id;
	private String name;
	private String img;
	private String main_image;
	private String base_price;
	private String sale_price;
	private String real_price;

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getMain_image() {
		return main_image;
	}

	public String getBase_price() {
		return base_price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getReal_price() {
		return real_price;
	}
}
