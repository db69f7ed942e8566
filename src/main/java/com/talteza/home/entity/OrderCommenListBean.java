package com.talteza.home.entity;

import java.util.ArrayList;

/**
 * 设计师/施工长收到的订单评价。
 */
public class OrderCommenListBean {

	private String order_sn;
	private String user_name;
	private String user_img;
	private String score;
	private String comment_content;
	private String comment_date;
	private String order_sch_date;
	private ArrayList<String> img;//评价图片

	public String getOrder_sn() {
		return order_sn;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getScore() {
		return score;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getOrder_sch_date() {
		return order_sch_date;
	}

	public ArrayList<String> getImg() {
		return img;
	}
}
