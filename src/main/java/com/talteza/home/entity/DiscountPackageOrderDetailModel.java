package com.talteza.home.entity;

import java.util.List;

/**
 * 优惠套餐订单详情 (services/preferenBox orderDetail).
 */
public class DiscountPackageOrderDetailModel {

	private String order_sn;
	private String order_status;//10 待付款 20/30 已付款 40 待评价 50 已完成 60 已取消
	private String order_createtime;
	private String receiver;
	private String receiver_address;
	private String receiver_phone;
	private String store_name;
	private String transport;//运费
	private String goods_name;
	private String main_image;
	private String sale_price;
	private String total_price;
	private String rewards;
	private String payway;
	private String dipatch_type;
	private int is_bill;//2 不开发票
	private List<ShopDetail> goodsDetail;//彩妆盒商品
	private List<DiscountPackage> softList;//百搭盒软件
	private List<ShopDetail> goodsList;//百搭盒商品
	private List<DiscountPackage> detailList;//套餐里的盒子

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_createtime() {
		return order_createtime;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public String getReceiver_phone() {
		return receiver_phone;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getTransport() {
		return transport;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getMain_image() {
		return main_image;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getRewards() {
		return rewards;
	}

	public String getPayway() {
		return payway;
	}

	public String getDipatch_type() {
		return dipatch_type;
	}

	public int getIs_bill() {
		return is_bill;
	}

	public List<ShopDetail> getGoodsDetail() {
		return goodsDetail;
	}

	public List<DiscountPackage> getSoftList() {
		return softList;
	}

	public List<ShopDetail> getGoodsList() {
		return goodsList;
	}

	public List<DiscountPackage> getDetailList() {
		return detailList;
	}
}
