/*
 * Stand-in for the Baidu map SDK's point (a hosted map service that cannot run here): a latitude
 * and longitude in millionths of a degree.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}
}
