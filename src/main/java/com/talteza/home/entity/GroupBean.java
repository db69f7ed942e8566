package com.talteza.home.entity;

import java.util.List;

/**
 * 团购店铺，带其团购商品。open is the list's own expand state.
 */
public class GroupBean {

	private String goods_store_id;
	private String store_name;
	private String store_type;
	private String store_location;
	private String store_level;
	private String distance;
	private List<GroupGoodsBean> goods;
	private boolean open;//是否展开

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_type() {
		return store_type;
	}

	public String getStore_location() {
		return store_location;
	}

	public String getStore_level() {
		return store_level;
	}

	public String getDistance() {
		return distance;
	}

	public List<GroupGoodsBean> getGoods() {
		return goods;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
