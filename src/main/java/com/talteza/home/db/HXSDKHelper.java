package com.talteza.home.db;

import android.app.NotificationManager;
import android.content.Context;

import com.talteza.home.utils.CommonUtils;

/**
 * 环信聊天的帮助类：进程内唯一实例，在应用启动时由 onInit 初始化，持有新消息通知的 Notifier。
 */
public class HXSDKHelper {

	private static HXSDKHelper me = null;

	/**
	 * application context
	 */
	protected Context appContext = null;

	/**
	 * 新消息通知
	 */
	protected Notifier notifier = null;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 初始化，在 Application 的 onCreate 中调用
	 */
	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
		notifier = new Notifier(appContext);
	}

	public Notifier getNotifier() {
		return notifier;
	}

	/**
	 * 是否已登录聊天服务器（登录成功时记录在 SharedPreferences 中，退出时清除）
	 */
	public boolean isLogined() {
		return CommonUtils.isHXLogin();
	}

	/**
	 * 新消息的状态栏通知
	 */
	public static class Notifier {

		/**
		 * 新消息通知的 id
		 */
		protected static final int NOTIFY_ID = 341;

		private NotificationManager notificationManager;

		public Notifier(Context context) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		/**
		 * 回到应用界面时清除新消息通知
		 */
		public void reset() {
			notificationManager.cancel(NOTIFY_ID);
		}
	}
}
