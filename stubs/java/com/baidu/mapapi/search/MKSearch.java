/*
 * Stand-in for the Baidu map SDK's search (a hosted map service that cannot run here). Reverse
 * geocoding has no service to ask, so the listener is told, on the main thread, that no address
 * was found.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** The error code given with a missing result. */
	private static final int ERROR_NO_RESULT = 100;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public MKSearch() {
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	/** Returns 0 when the request was taken; the answer comes through the listener. */
	public int reverseGeocode(GeoPoint point) {
		final MKSearchListener listener = mListener;
		if (listener == null) {
			return -1;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(null, ERROR_NO_RESULT);
			}
		});
		return 0;
	}
}
