/*
 * Describes one advertising banner as a serializable bean that pairs an image and link with a
 * goods id, a category, a time window and a promotion type; accessors store and return each value
 * unchanged.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class BannerBean implements Serializable {
	private static final long serialVersionUID = 3858023936275966526L;
	private String advertise_class_id;// (类别)
	private String goods_id;// (商品Id)
	private String advertiseimage;// (图片)
	private String url_address;// (url地址)
	private String createtime;// (创建时间)
	private String starttime;// (开始时间)
	/**
	 * All three times are plain Strings and nothing here parses or compares them, so deciding
	 * whether a banner is inside its start–end window falls to the caller and depends on the
	 * string format it receives.
	 */
	private String endtime;// (结束时间)
	/**
	 * A String code rather than an int, so compare it with equals; an unset value is null.
	 */
	private String promotion_type;//1、商品促销2、全部打折3、团购促销4、限时促销5、赠送促销 6、折扣券促销7、商品优惠
	

	public String getPromotion_type() {
		return promotion_type;
	}

	public void setPromotion_type(String promotion_type) {
		this.promotion_type = promotion_type;
	}

	public String getAdvertise_class_id() {
		return advertise_class_id;
	}

	public void setAdvertise_class_id(String advertise_class_id) {
		this.advertise_class_id = advertise_class_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getAdvertiseimage() {
		return advertiseimage;
	}

	public void setAdvertiseimage(String advertiseimage) {
		this.advertiseimage = advertiseimage;
	}

	public String getUrl_address() {
		return url_address;
	}

	public void setUrl_address(String url_address) {
		this.url_address = url_address;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
