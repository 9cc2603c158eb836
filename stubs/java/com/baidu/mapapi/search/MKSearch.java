/*
 * Stand-in for the Baidu map SDK's search (a hosted map service that cannot run here). Reverse
 * geocoding has no service to ask: the address of the point is the setting "baidu_address" in the
 * app's default SharedPreferences (as LocationClient reads "baidu_location"), handed to the
 * listener on the main thread; without that setting the listener is told no address was found.
 */
package com.baidu.mapapi.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** The error code given with a missing result. */
	private static final int ERROR_NO_RESULT = 100;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;
	private Context mContext;

	public MKSearch() {
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		mContext = manager.getContext();
		return true;
	}

	/** Returns 0 when the request was taken; the answer comes through the listener. */
	public int reverseGeocode(GeoPoint point) {
		final MKSearchListener listener = mListener;
		if (listener == null) {
			return -1;
		}
		String address = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString("baidu_address", "");
		final MKAddrInfo info = address.length() == 0 ? null : new MKAddrInfo();
		if (info != null) {
			info.strAddr = address;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, info == null ? ERROR_NO_RESULT : 0);
			}
		});
		return 0;
	}
}
