/*
 * Describes one goods line inside an order: ids, name, quantity, image, paid price, line status,
 * whether it has been commented, and the change and rights flags with the days needed for a
 * change. OrderDetailModel and OrderList both hold lists of these objects.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class OrderGoods implements Serializable {

	/**
	 * Fixed serialization id, so serialized goods lines nested in serialized orders stay readable
	 * while it is unchanged.
	 */
	private static final long serialVersionUID = -1087838357186395738L;
	
    private     String     goods_id ;   //商品ID
	private     String     goods_name ; //商品名称
	private     String     detail_id ;  //订单商品流水号
	/**
	 * Quantity is text; "3" must be parsed before multiplying by a price.
	 */
	private     String     goods_number;//商品数量
	private     String     main_image;  //商品图片
	private     String     real_price;  //实付款
	private     String order_detail_status;
	/**
	 * The accessors are isComment() and setComment(), so JavaBeans introspection names this
	 * property comment, not isComment.
	 */
	private boolean isComment; // 商品是否被评论
	/**
	 * These three ints are 0 when never set, so a missing flag and an explicit 0 cannot be told
	 * apart.
	 */
	private     int     goods_change;   //是否允许更换
	private     int     goods_status;   //商品是否允许维权
	private     int     delivery_time;  //更换商品所需天数

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getDetail_id() {
		return detail_id;
	}
	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	public String getMain_image() {
		return main_image;
	}
	public void setMain_image(String main_image) {
		this.main_image = main_image;
	}
	public String getReal_price() {
		return real_price;
	}
	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}
	
		/**
		 * The boolean getter uses the is prefix and pairs with setComment below.
		 */
		public boolean isComment() {
		return isComment;
	}
	public String getOrder_detail_status() {
		return order_detail_status;
	}
	public void setOrder_detail_status(String order_detail_status) {
		this.order_detail_status = order_detail_status;
	}
	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}
	public int getGoods_change() {
		return goods_change;
	}
	public void setGoods_change(int goods_change) {
		this.goods_change = goods_change;
	}
	public int getGoods_status() {
		return goods_status;
	}
	public void setGoods_status(int goods_status) {
		this.goods_status = goods_status;
	}
	public int getDelivery_time() {
		return delivery_time;
	}
	public void setDelivery_time(int delivery_time) {
		this.delivery_time = delivery_time;
	}
	
}
