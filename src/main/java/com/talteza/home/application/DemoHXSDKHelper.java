package com.talteza.home.application;

import com.talteza.home.db.HXSDKHelper;

/**
 * 本应用的环信帮助类，由 MyApplication 在启动时创建并初始化。
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	public static DemoHXSDKHelper getInstance() {
		return (DemoHXSDKHelper) HXSDKHelper.getInstance();
	}
}
