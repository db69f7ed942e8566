package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 商品规格（颜色+尺寸）的一条：key 为规格组合，amount 为库存。
 */
public class ShopRule implements Serializable {

	private String id;
	private String key;
	private String amount;//库存
	private String price;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getAmount() {
		return amount;
	}

	public String getPrice() {
		return price;
	}
}
