/*
 * Stand-in for the Baidu location SDK's options (a hosted location service that cannot run here).
 * The stand-in client has no GPS or coordinate system, so the options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}
}
