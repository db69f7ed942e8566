package com.talteza.home.entity;

/**
 * 联系人，按昵称拼音首字母排序。sortLetters and flag are set on the screen.
 */
public class SortModel {

	private String user_id;
	private String nick_name;
	private String sortLetters;//拼音首字母
	private boolean flag;//是否选中

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
