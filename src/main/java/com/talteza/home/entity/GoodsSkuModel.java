/*
 * Serializable pair of a goods id and its main image string, read and written only through plain
 * accessors with no validation.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class GoodsSkuModel implements Serializable {

	/**
	 * A fixed serial version keeps serialized forms compatible across compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = -8358800115686006902L;
	private String goods_id;
	private String main_image;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getMain_image() {
		return main_image;
	}

	public void setMain_image(String main_image) {
		this.main_image = main_image;
	}
}
