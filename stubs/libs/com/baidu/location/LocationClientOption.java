// Stand-in for Baidu's location SDK options (com.baidu.location.LocationClientOption): how the
// LocationClient stand-in locates (whether GPS may be used, whether an address is wanted).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	String coorType;
	boolean openGps;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean isNeedAddress;
	boolean ignoreKillProcess = true;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}
}
