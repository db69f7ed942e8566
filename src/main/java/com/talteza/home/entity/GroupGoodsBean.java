package com.talteza.home.entity;

/**
 * 团购商品。
 */
public class GroupGoodsBean {

	private String goods_id;
	private String name;
	private String main_image;
	private String base_price;//原价
	private String price;//团购价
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

	public String getSaled_amout() {
		return saled_amout;
	}
}
