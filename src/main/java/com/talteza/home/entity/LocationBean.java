package com.talteza.home.entity;

import java.util.ArrayList;

/**
 * 定位附近的地址：current 当前位置，other 附近。
 */
public class LocationBean {

	private String current;
	private ArrayList<String> other;

	public String getCurrent() {
		return current;
	}

	public ArrayList<String> getOther() {
		return other;
	}
}
