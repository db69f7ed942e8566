/*
 * Wraps a Baidu LocationClient configured for high-accuracy, GPS-enabled fixes with address data.
 * A listener registered through setBDLocationListener receives the results, and startLocate and
 * stopLocate start and stop the client.
 */
package com.talteza.home.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LBSClient {

	private LocationClient locationClient;

	public LBSClient(Context context) {
		if (locationClient == null) {
			locationClient = new LocationClient(context);
		}
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//默认国测局经纬度坐标系，bd09ll百度经纬度坐标，bd09百度墨卡托坐标
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);// 高精度模式
		option.setIsNeedAddress(true);
		option.setIgnoreKillProcess(true);
		locationClient.setLocOption(option);
	}

	/**
	 * 开始定位
	 */
	public void startLocate() {
		if (locationClient != null) {
			// A location request is issued and the client started; fixes go to listeners
			// registered through setBDLocationListener.
			locationClient.requestLocation();
			locationClient.start();
		}
	}

	public void setBDLocationListener(BDLocationListener listener) {
		if (locationClient != null) {
			locationClient.registerLocationListener(listener);
		}
	}

	public void stopLocate() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

}
