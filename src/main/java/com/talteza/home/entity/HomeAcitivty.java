package com.talteza.home.entity;

/**
 * 首页活动图。
 */
public class HomeAcitivty {

	private String activity_img;
	private String activity_url;

	public String getActivity_img() {
		return activity_img;
	}

	public String getActivity_url() {
		return activity_url;
	}
}
