/*
 * Defines four crowdfunding status codes as String constants, so checks against a status value
 * need equals rather than ==.
 */
package com.talteza.home.entity;

public class CrowdStatusConstant {
	/** 
	 * 众筹中
	 */
	public static final String STATUS_CROWDING = "2";

	/** 
	 * @Fields 暂停中
	 */ 
	public static final String STATUS_CROWD_PAUSED = "4";
	
	/** 
	 * @Fields 取消
	 */ 
	public static final String STATUS_CROWD_CANCEL = "1";
	
	/** 
	 * @Fields 成功
	 */ 
	public static final String STATUS_CROWD_OVER = "3";
}
