/*
 * Stand-in for the Baidu location SDK's listener (a hosted location service that cannot run
 * here), with exactly the callbacks the app implements.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
