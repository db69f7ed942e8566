package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 一张图片：img 为图，big 为大图。
 */
public class ImagesBean implements Serializable {

	private String img;
	private String big;//大图

	public String getImg() {
		return img;
	}

	public String getBig() {
		return big;
	}
}
