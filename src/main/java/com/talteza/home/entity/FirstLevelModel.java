/*
 * Holds a first-level goods class id and name with its class_2 list of ShopThirdMenu entries. The
 * setter stores the caller's list reference, so later changes show through getClass_2.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

public class FirstLevelModel implements Serializable {
	private String goods_class_id;
	private String name;
	private List<ShopThirdMenu> class_2;
	
	
	public String getGoods_class_id() {
		return goods_class_id;
	}
	public void setGoods_class_id(String goods_class_id) {
		this.goods_class_id = goods_class_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ShopThirdMenu> getClass_2() {
		return class_2;
	}
	public void setClass_2(List<ShopThirdMenu> class_2) {
		this.class_2 = class_2;
	}
	
	
}
