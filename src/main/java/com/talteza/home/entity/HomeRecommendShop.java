package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 首页推荐分类。
 */
public class HomeRecommendShop implements Serializable {

	private String recommend_class_id;
	private String title;
	private String content;
	private String image;

	public String getRecommend_class_id() {
		return recommend_class_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}
}
