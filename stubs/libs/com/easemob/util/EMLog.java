// Stand-in for Easemob's chat SDK logger (com.easemob.util.EMLog): writes to Android's log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
