package com.talteza.home.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 字符串与设备的小工具
 */
public class StrUtil {

	/**
	 * null、空串或只有空白都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 手机号：1 开头的 11 位数字，第二位 3-9
	 */
	public static boolean isMobile(String mobile) {
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	public static int dp2px(Resources resources, int dp) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 本机的 IPv4 地址（第一个非回环地址），找不到时返回 null
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement()
						.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()
							&& address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 是否有魅族的 SmartBar（只有魅族系统的 Build 有 hasSmartBar 方法）
	 */
	public static boolean hasSmartBar() {
		try {
			Method method = Class.forName("android.os.Build").getMethod(
					"hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}
}
