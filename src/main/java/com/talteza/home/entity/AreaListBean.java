package com.talteza.home.entity;

/**
 * 施工长接单区域（省、市、区）。
 */
public class AreaListBean {

	private String province;
	private String city;
	private String area;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
