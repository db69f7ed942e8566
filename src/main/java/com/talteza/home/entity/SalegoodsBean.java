package com.talteza.home.entity;

/**
 * 特价商品。
 */
public class SalegoodsBean {

	private String goods_id;
	private String name;
	private String main_image;
	private String base_price;
	private String price;
	private String sale_price;
	private String saled_amout;//已售

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getMain_image() {
		return main_image;
	}

	public String getBase_price() {
		return base_price;
	}

	public String getPrice() {
		return price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getSaled_amout() {
		return saled_amout;
	}
}
