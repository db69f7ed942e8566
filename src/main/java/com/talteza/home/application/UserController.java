/*
 * Holds a single current User that is created lazily, and merges selected fields from another User
 * into it.
 */
package com.talteza.home.application;

public class UserController {
	/**
	 * Filled on the first getInstance call; the check is not synchronized.
	 */
	private static UserController Instance;
	/**设置入口 通过此路口设置*/
	public static UserController getInstance(){
		if (Instance == null) {
			// The constructor is public, so other instances can still be made outside this
			// accessor.
			Instance = new UserController();
		}
		return Instance;
	}
	
	/**入口*/
	public UserController(){
		
	}
	
	
	/**
	 * 当前User对象
	 * */
	private User user = new User();
	/**
	 * Returns the shared object itself, so changes to it are seen by every caller.
	 */
	public User getUser() {
		return user;
	}
	/**复制用户的部分字段*/
	public void setData(User data) {
		// Copies eight fields into the existing object. Fields not listed, such as nick_name, keep
		// their old values.
		user.setUser_id(data.getUser_id());
		user.setAudit_status(data.getAudit_status());
		user.setType(data.getType());
		user.setId(data.getId());
		user.setHaijiabao_id(data.getHaijiabao_id());
		user.setFace_image(data.getFace_image());
		user.setGoods_store_id(data.getGoods_store_id());
		user.setGoods_store_type(data.getGoods_store_type());
	}

}
