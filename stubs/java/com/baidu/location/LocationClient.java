/*
 * Stand-in for the Baidu location SDK's client (a hosted location service that cannot run here).
 * It never touches a device or the network: start() reads the location from the setting
 * "baidu_location" ("latitude,longitude" in degrees) in the app's default SharedPreferences and
 * hands it to the listeners on the main thread; options change nothing. Without that setting there is no location and the
 * listeners hear nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The setting holding the location as "latitude,longitude". */
	private static final String LOCATION_SETTING = "baidu_location";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocation location = readSetting();
		if (location == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** Drops any location not yet handed to the listeners. */
	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
	}

	private BDLocation readSetting() {
		String value = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(LOCATION_SETTING, "");
		String[] parts = value.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new BDLocation(Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
