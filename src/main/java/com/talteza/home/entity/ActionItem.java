package com.talteza.home.entity;

/**
 * 弹出菜单（MyPopupWindow）的一项：标题及其在菜单里的位置。
 */
public class ActionItem {

	public CharSequence mTitle;//标题
	private int mPosition;//在菜单里的位置

	public ActionItem(CharSequence title, int position) {
		mTitle = title;
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}
}
