/*
 * Runs a repeating location lookup in the background and stores the latest coordinates and
 * address. onStartCommand creates the LBSClient, registers a listener, then kicks off a Handler
 * loop that starts locating once an hour. Each successful fix is written through CommonUtils and
 * stops the client until the next cycle.
 */
package com.talteza.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LBSClient;
import com.talteza.home.utils.LogUtil;

public class LBSService extends Service {
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, so lookups happen once an hour.
	 */
	private static final int TIME = 1000 * 60 * 60;
	private LBSClient lbsClient;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This dereferences lbsClient, so no message may be handled before onStartCommand has
			// assigned it.
			lbsClient.startLocate();
			// Rescheduling from inside the handler keeps the loop going for as long as the service
			// lives.
			handler.sendEmptyMessageDelayed(0, TIME);
		}
	};
	private ServiceBinder myBinder = new ServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lbsClient = new LBSClient(this);
		lbsClient.setBDLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					LogUtil.d("lbsservice", "定位成功:" + latitude + "-----"
							+ longitude);
					String addr = location.getAddrStr();

					CommonUtils.putString2SP("latitude", String.valueOf(latitude));
					CommonUtils.putString2SP("longitude", String.valueOf(longitude));
					CommonUtils.putString2SP("addr", addr);
					// Stopping after the first non-null fix limits each hourly cycle to a single
					// location result.
					lbsClient.stopLocate();
				}

			}
		});
		// The first lookup runs right away rather than after the first hour.
		handler.sendEmptyMessage(0);
		return super.onStartCommand(intent, flags, startId);
	}

	public class ServiceBinder extends Binder {
		public LBSService getService() {
			return LBSService.this;
		}
	}
}
