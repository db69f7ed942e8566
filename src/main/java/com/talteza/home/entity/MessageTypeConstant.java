package com.talteza.home.entity;

/**
 * 消息推送对象常量
 * 
 */
public class MessageTypeConstant {
	
	//注册
	public static final String TYPE_REGIST = "1";
	//修改登录密码
	public static final String TYPE_MODIFY_PWD = "2";
	//修改支付密码
	public static final String TYPE_MODIFY_PAY_PWD = "3";
	//修改手机号
	public static final String TYPE_MODIFY_PHONE = "4";
	//忘记密码
	public static final String TYPE_FIND_PWD = "5";
	//邀请码
	public static final String TYPE_INVITE = "6";
}
