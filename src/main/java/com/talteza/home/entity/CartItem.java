/*
 * Represents one cart entry: product identity and names, several price fields, status codes,
 * delivery mode, stock figures, the index of its store group and two rule-detail strings. Every
 * accessor passes its field through unchanged. isSelected starts true and every int starts at 0,
 * so an item built without setters counts as selected and reads 0 for its type, stock figures and
 * shopIndex.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class CartItem implements Serializable {
	private static final long serialVersionUID = -8872951601630267169L;
	/**
	 * realPrice and goods_real_price, like basePrice and goods_base_price, are separate fields
	 * with no link here; setting one leaves the other unchanged, so readers must know which one
	 * the source filled.
	 */
	private String realPrice;
	private boolean isSelected = true;
	private String id;//(ID)
	private String goodsId;//(商品ID)
	private String goodsname;
	private String storename;//store_name
	private String storeid;//(商城ID)
	private String promotion_id;//活动Id
	private String goods_real_price;//商品费用
	private String basePrice;//(商品基本价格)
	/**
	 * The status-like fields in this class are Strings, so an unset value is null rather than the
	 * note's "0"; check for null before comparing with equals.
	 */
	private String orderCarDetailStatus;//(购物车商品状态,0是正常,1是已失效)
	private String createUser;//(创建人)
	private String createTime;//(商品加入购物车时间)
	/**
	 * An int that defaults to 0, a value outside the three codes in the note, so an item whose
	 * type was never set matches none of them.
	 */
	private int goods_type;//	-1 - 阶段付款 -2 - 预约 -3 - 普通

	/**
	 * These accessors appear before the field they use; Java resolves instance fields regardless
	 * of declaration order, so moving them changes nothing.
	 */
	public int getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(int delivery_time) {
		this.delivery_time = delivery_time;
	}

	private int delivery_time;//(发货时间,0是现货,1是预约)

	private String mainImage;//(商品主图)
	private String car_status;//状态 -1 删除 0 正常 >1 活动商品 活动id
	private String goods_base_price;//商品原价
	private String goods_status;//商品状态0 下架 -1 删除
	/**
	 * amount and goodsInventory are both ints that default to 0, and nothing here compares them,
	 * so any limit between them has to be enforced by the caller.
	 */
	private int amount;//商品库存
	private int goodsInventory;//商品数量
	/**
	 * Defaults to 0 and is never checked against a list size here.
	 */
	private int shopIndex;// 指示所在店铺的序号
	private String rule_detail_1;
	private String rule_detail_2;

	public String getPromotion_id() {
		return promotion_id;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public String getGoods_real_price() {
		return goods_real_price;
	}

	public void setGoods_real_price(String goods_real_price) {
		this.goods_real_price = goods_real_price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getOrderCarDetailStatus() {
		return orderCarDetailStatus;
	}

	public void setOrderCarDetailStatus(String orderCarDetailStatus) {
		this.orderCarDetailStatus = orderCarDetailStatus;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public int getShopIndex() {
		return shopIndex;
	}

	public void setShopIndex(int shopIndex) {
		this.shopIndex = shopIndex;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getGoods_base_price() {
		return goods_base_price;
	}

	public void setGoods_base_price(String goods_base_price) {
		this.goods_base_price = goods_base_price;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public int getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getGoodsInventory() {
		return goodsInventory;
	}

	public void setGoodsInventory(int goodsInventory) {
		this.goodsInventory = goodsInventory;
	}

	public String getCar_status() {
		return car_status;
	}

	public void setCar_status(String car_status) {
		this.car_status = car_status;
	}

	public String getRule_detail_1() {
		return rule_detail_1;
	}

	public void setRule_detail_1(String rule_detail_1) {
		this.rule_detail_1 = rule_detail_1;
	}

	public String getRule_detail_2() {
		return rule_detail_2;
	}

	public void setRule_detail_2(String rule_detail_2) {
		this.rule_detail_2 = rule_detail_2;
	}
}
