// Stand-in for Baidu's location SDK listener (com.baidu.location.BDLocationListener): told each
// location that a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
