/*
 * Stand-in for the Baidu map SDK's engine (a hosted map service that cannot run here): it holds
 * no engine and touches no network; init and start always succeed.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context mContext;

	public BMapManager(Context context) {
		mContext = context;
	}

	/** The context the manager was made with, whose settings the search reads. */
	public Context getContext() {
		return mContext;
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}
}
