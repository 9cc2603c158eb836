/*
 * Replacement for the service library's configuration interface, with the members the app calls:
 * named boolean and string settings that outlive the process. PreferenceConfig keeps them in the
 * app's SharedPreferences.
 */
package com.wisedu.service.util.config;

public interface IConfig {

	boolean getBoolean(String key, boolean defValue);

	void setBoolean(String key, boolean value);

	String getString(String key, String defValue);

	void setString(String key, String value);
}
