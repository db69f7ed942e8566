package com.talteza.home.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 窗口尺寸
 */
public class WindowUtil {

	/**
	 * 窗口宽度（像素）
	 */
	public static int getWindowWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
