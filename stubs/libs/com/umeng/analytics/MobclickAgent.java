// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). No analytics service
// can be had here: page visits are recorded nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
