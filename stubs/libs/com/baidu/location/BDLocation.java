// Stand-in for Baidu's location SDK result (com.baidu.location.BDLocation): one location reported
// by the LocationClient stand-in, taken from Android's own location service.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address of the location, or null when none is known. */
	public String getAddrStr() {
		return addrStr;
	}
}
