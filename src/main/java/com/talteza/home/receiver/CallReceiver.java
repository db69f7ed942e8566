/*
 * Reacts to an incoming-call broadcast by logging it, and only while DemoHXSDKHelper reports a
 * logged-in session.
 */
package com.talteza.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.talteza.home.application.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// When no one is logged in, the broadcast is ignored.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			intent.getStringExtra("from");
			intent.getStringExtra("type");
			EMLog.d("CallReceiver", "app received a incoming call");
		}
	}

}
