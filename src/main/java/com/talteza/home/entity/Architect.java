package com.talteza.home.entity;

/**
 * 设计师列表的一行，由界面直接填充。
 */
public class Architect {

	private String name;//名字
	private String booked;//预约人数
	private int image;//头像图片资源id
	private String state;//状态
	private String merName;//商家名
	private String time;//时间

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBooked() {
		return booked;
	}

	public void setBooked(String booked) {
		this.booked = booked;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMerName() {
		return merName;
	}

	public String getTime() {
		return time;
	}
}
