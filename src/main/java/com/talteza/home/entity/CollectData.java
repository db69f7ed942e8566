/*
 * Holds one favorites record: ids, a type code, a name, a main image, price, stock and promotion
 * text, with accessors that store and return each value unchanged. No serialVersionUID is
 * declared, so field changes alter the derived serialization id.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 收藏相关
 */
public class CollectData implements Serializable {

	private String user_fav_id;//用户收藏Id
	private String user_id;//用户Id
	private String goods_id;//收藏商品Id
	/**
	 * A String type code, so an unset value is null and comparisons need equals.
	 */
	private String favorite_type_name;//-1 收藏案例 0 收藏店铺 1 收藏商品
	private String name;//商品名字
	private String main_image;//主图
	private String sale_price;//销售价, 废弃
	/**
	 * base_price alone is a primitive double. It defaults to 0.0, so an unset price cannot be told
	 * apart from a real zero. Unlike the String price fields beside it, binary floating point may
	 * not hold decimal amounts exactly.
	 */
	private double base_price;//基本价格
	private String price;//	商品销售价格
	private String goods_inventory;//商品销售数量
	private String promotion_desc;//活动描述

	public String getPromotion_desc() {
		return promotion_desc;
	}

	public void setPromotion_desc(String promotion_desc) {
		this.promotion_desc = promotion_desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_fav_id() {
		return user_fav_id;
	}

	public void setUser_fav_id(String user_fav_id) {
		this.user_fav_id = user_fav_id;
	}

	public String getMain_image() {
		return main_image;
	}

	public void setMain_image(String main_image) {
		this.main_image = main_image;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getFavorite_type_name() {
		return favorite_type_name;
	}

	public void setFavorite_type_name(String favorite_type_name) {
		this.favorite_type_name = favorite_type_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public double getBase_price() {
		return base_price;
	}

	public void setBase_price(double base_price) {
		this.base_price = base_price;
	}
}
