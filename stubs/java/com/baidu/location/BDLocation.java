/*
 * Stand-in for the Baidu location SDK's fix (a hosted location service that cannot run here): a
 * latitude and longitude in degrees.
 */
package com.baidu.location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;

	BDLocation(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
