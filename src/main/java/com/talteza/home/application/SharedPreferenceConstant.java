/*
 * Gathers the key names used for values stored in SharedPreferences. Some fields are final, but
 * others are only static. A static field that is not final can be reassigned at runtime, and any
 * code that reads it then gets the new key.
 */
package com.talteza.home.application;

/**
 * 保存在SharedPreference中的常量
 * 
 * */
public class SharedPreferenceConstant{

	/**
	 * 定位地址
	 * */
	public static final String LOC_LATITUDE = "latitude";
	/**
	 * Latitude and longitude go under separate keys, next to the address text.
	 */
	public static final String LOC_LONGITUDE = "longitude";
	public static final String LOC_ADDR = "addr";
	
	/**
	 * 登录状态
	 * */
	public static String IS_LOGIN = "islogin";
	/**
	 * A separate flag from IS_LOGIN, so each login state can be stored on its own.
	 */
	public static String IS_HX_LOGIN = "isHXlogin";
	/**
	 * Not final, so the key string any reader gets is the field's current value.
	 */
	public static String IS_FIRST = "isfirst";
	
	/**
	 * 用户信息
	 * */
	public static String USER_PHONE = "user_phone";
	/**
	 * Phone and password are stored under two separate keys.
	 */
	public static String USER_PSD = "user_psd";
	/**
	 * 昵称
	 */
	public static String USER_NIKE_NAME = "user_nike_name";
	/**
	 * 个性签名
	 */
	public static String USER_SIGN = "user_sign";
	/**
	 * 用户层级
	 */
	public static final String ROLE_ID = "role_id";

	/**
	 * 用户信息
	 * */
	public static String MEMBER_ID = "member_id";
	/**
	 * Portrait and sex keys sit next to MEMBER_ID, so a user's profile fields are stored as
	 * separate entries.
	 */
	public static String USER_PORTRAIT = "user_portrait";
	/**
	 * Like the other keys that are not final, this one can be reassigned.
	 */
	public static String USER_SEX = "user_sex";

	/**
	 * 摇一摇 nick name
	 */
	public static String SHAKE_SING = "shake_sing";

	/**
	 * 手势密码
	 */
	public static String GESTURE_PWD = "gesture_pwd";
	/**
	 * 手势开关
	 */
	public static String GESTURE_SWITCH = "gesture_switch";
	/**
	 * 手势密码错误的次数
	 */
	public static String GESTURE_NOT_DRAWABLE = "gesture_not_drawable";
	/**
	 * 手势密码绘制时间
	 */
	public static String GESTURE_TIME = "gesture_time";
	
	/**
	 * 添加地址操作
	 */
	public static final String ADDRESS_ACTION_KEY="address_action_key";
	/**
	 * 添加地址
	 */
	public static final String ADD_ADDRESS_ACTION="add_address";
	/**
	 * 编辑地址
	 */
	public static final String EDIT_ADDRESS_ACTION="edit_address";
	
	/**
	 * 登录时间
	 */
	public static String LOGIN_TIME="login_time";
	
	/**
	 * 评价弹框
	 */
	public static final String APPRAISE_DIALOG_NOT_SHOW = "appraise_dialog_not_show";
	
	/**
	 * TIPS提示是否关闭
	 */
	public static final String TIPS_CLOSE = "tips_close";
	
}
