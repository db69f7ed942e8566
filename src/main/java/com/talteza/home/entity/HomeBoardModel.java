package com.talteza.home.entity;

/**
 * 首页公告。
 */
public class HomeBoardModel {

	private String board_name;
	private String board_desc;

	public String getBoard_name() {
		return board_name;
	}

	public String getBoard_desc() {
		return board_desc;
	}
}
