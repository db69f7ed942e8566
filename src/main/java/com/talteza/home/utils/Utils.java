package com.talteza.home.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备相关：屏幕尺寸、手机品牌；输入检查：是否含 emoji。
 */
public class Utils {

	/**
	 * 魅族手机的品牌名（Build.BRAND）
	 */
	public static final String BRAND_MEIZU = "Meizu";

	/**
	 * 屏幕宽度（像素）
	 */
	public static int SCREEN_WIDTH(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int SCREEN_HEIGHT(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 手机品牌
	 */
	public static String getMobileBrand() {
		return Build.BRAND;
	}

	/**
	 * 是否含有 emoji 表情字符
	 */
	public static boolean containsEmoji(String source) {
		int i = 0;
		while (i < source.length()) {
			int codePoint = source.codePointAt(i);
			if (isEmoji(codePoint)) {
				return true;
			}
			i += Character.charCount(codePoint);
		}
		return false;
	}

	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号、国旗
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、星形等
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号（⌚⏰ 等）
				|| codePoint == 0x200D // 组合用零宽连接符
				|| codePoint == 0xFE0F // 表情变体选择符
				|| codePoint == 0x20E3 // 键帽
				|| codePoint == 0x3030 || codePoint == 0x303D
				|| codePoint == 0x3297 || codePoint == 0x3299;
	}
}
