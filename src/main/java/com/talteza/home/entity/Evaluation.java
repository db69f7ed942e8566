package com.talteza.home.entity;

import java.util.List;

/**
 * 商品评价。
 */
public class Evaluation {

	private String member_name;//评价人
	private String member_avatar;//评价人头像
	private String is_anonymous;//是否匿名
	private String score;//评分
	private String comment_content;//评价内容
	private String comment_time;//评价时间
	private String buy_time;//购买时间
	private List<ImagesBean> image;//晒图

	public String getMember_name() {
		return member_name;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public String getIs_anonymous() {
		return is_anonymous;
	}

	public String getScore() {
		return score;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public List<ImagesBean> getImage() {
		return image;
	}
}
