package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一件商品的评价，随订单评价一起以JSON提交。
 */
public class GoodsCommentModel implements Serializable {

	private String goods_id;
	private String detail_id;
	private String comment_content;
	private int score;//评分
	private int is_anonymous;//1 实名 2 匿名
	private List<String> image_list;//晒图地址

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setIs_anonymous(int is_anonymous) {
		this.is_anonymous = is_anonymous;
	}

	public void setImage_list(List<String> image_list) {
		this.image_list = image_list;
	}
}
