package com.talteza.home.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：全局的 Volley 请求队列、SharedPreferences、环信帮助类，以及登录聊天服务器的用户名密码、
 * 支付目标等进程内状态。
 */
public class MyApplication extends Application {

	/**
	 * SharedPreferences 文件名
	 */
	private static final String SP_NAME = "config";

	private static MyApplication instance;

	private static RequestQueue mQueue;

	private static SharedPreferences mSharedPreference;

	/**
	 * 环信（聊天服务器）登录的用户名和密码
	 */
	private static String userName;
	private static String password;

	/**
	 * 好友列表，key 为好友昵称（登录后由 MainActivity.asyncFetchContactsFromServer 填入）
	 */
	private static Map<String, User> contactList = new HashMap<String, User>();

	/**
	 * 支付目标：2 众筹支付，3 旅游支付，-1 普通支付
	 */
	private int payTarget = -1;

	/**
	 * 选择图片的上限
	 */
	private int up;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mQueue = Volley.newRequestQueue(this);
		mSharedPreference = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// 初始化环信帮助类
		new DemoHXSDKHelper().onInit(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static RequestQueue getmQueue() {
		return mQueue;
	}

	public static SharedPreferences getmSharedPreference() {
		return mSharedPreference;
	}

	public static Map<String, User> getContactList() {
		return contactList;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		MyApplication.userName = userName;
	}

	public static void setPassword(String password) {
		MyApplication.password = password;
	}

	public int getPayTarget() {
		return payTarget;
	}

	public void setPayTarget(int payTarget) {
		this.payTarget = payTarget;
	}

	public void setUp(int up) {
		this.up = up;
	}
}
