package com.talteza.home.entity;

/**
 * 设计师/施工长收到的套餐邀请。
 */
public class InviteBagListBean {

	private String case_dw_id;
	private String case_id;
	private String case_name;
	private String case_img;
	private String case_price;
	private String count;
	private String createtime;
	private String faceimage;
	private String goods_store_id;
	private String goods_store_type;
	private String store_name;
	private String is_agree;//处理状态

	public String getCase_dw_id() {
		return case_dw_id;
	}

	public String getCase_id() {
		return case_id;
	}

	public String getCase_name() {
		return case_name;
	}

	public String getCase_img() {
		return case_img;
	}

	public String getCase_price() {
		return case_price;
	}

	public String getCount() {
		return count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public String getGoods_store_type() {
		return goods_store_type;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getIs_agree() {
		return is_agree;
	}
}
