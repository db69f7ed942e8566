package com.talteza.home.utils;

import android.util.Log;

import com.talteza.home.BuildConfig;

/**
 * 日志输出，只在调试版打印。只给消息时用默认 TAG。
 */
public class LogUtil {

	private static final String TAG = "home";

	private static final boolean DEBUG = BuildConfig.DEBUG;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
