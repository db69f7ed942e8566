package com.talteza.home.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;

/**
 * 常用方法：读写应用的 SharedPreferences（键见 SharedPreferenceConstant），登录状态，网络状态，
 * 是否安装了某个应用。
 */
public class CommonUtils {

	/**
	 * 上传图片的类别，以枚举名作为上传参数 fileType 的值
	 */
	public enum FileType {
		/** 用户头像、背景 */
		t_user,
		/** 发现（分享） */
		t_found,
		/** 商品评价 */
		t_eva_merchandise,
		/** 设计师、施工长的证书 */
		t_designer_cert_image,
		/** 评价设计师 */
		t_designer_comment_img,
		/** 评价施工长 */
		t_worker_comment_img,
		/** 设计师订单的效果图 */
		t_designer_order_effect_img,
		/** 设计师订单的施工图 */
		t_designer_order_constr_img,
		/** 施工前 */
		t_worker_before_img,
		/** 施工中 */
		t_worker_middle_img,
		/** 完工 */
		t_worker_complete_img
	}

	/**
	 * 没有保存过时返回 null
	 */
	public static String getStringFromSP(String key) {
		return MyApplication.getmSharedPreference().getString(key, null);
	}

	public static void putString2SP(String key, String value) {
		MyApplication.getmSharedPreference().edit().putString(key, value).commit();
	}

	/**
	 * 没有保存过时返回 false
	 */
	public static boolean getBooleanFromSP(String key) {
		return MyApplication.getmSharedPreference().getBoolean(key, false);
	}

	public static void putBoolean2SP(String key, boolean value) {
		MyApplication.getmSharedPreference().edit().putBoolean(key, value).commit();
	}

	/**
	 * 没有保存过时返回 0
	 */
	public static int getIntFromSP(String key) {
		return MyApplication.getmSharedPreference().getInt(key, 0);
	}

	public static void putInteger2SP(String key, int value) {
		MyApplication.getmSharedPreference().edit().putInt(key, value).commit();
	}

	/**
	 * 没有保存过时返回 0
	 */
	public static long getLongFromSP(String key) {
		return MyApplication.getmSharedPreference().getLong(key, 0);
	}

	public static void putLong2SP(String key, long value) {
		MyApplication.getmSharedPreference().edit().putLong(key, value).commit();
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin() {
		return getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN);
	}

	/**
	 * 是否已登录聊天服务器
	 */
	public static boolean isHXLogin() {
		return getBooleanFromSP(SharedPreferenceConstant.IS_HX_LOGIN);
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否安装了包名为 packageName 的应用
	 */
	public static boolean hasInstallApp(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
