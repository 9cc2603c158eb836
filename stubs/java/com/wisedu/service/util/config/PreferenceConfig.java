/*
 * Replacement for the service library's preference-backed configuration: an IConfig kept in the
 * app's default SharedPreferences, so every instance sees the same values and they survive a
 * restart.
 */
package com.wisedu.service.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceConfig implements IConfig {

	private final SharedPreferences mPrefs;

	public PreferenceConfig(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	@Override
	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	@Override
	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	@Override
	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}
}
