/*
 * Static helpers that read and write app settings, each under a fixed key, in the
 * SharedPreferences the caller passes, or, for timestamps, in a file opened from the Context. A
 * getter gives its hard-coded default until the matching setter has run, so each key's type and
 * default stay the same across calls. Every write goes through commit(), which writes to disk
 * before returning.
 */
package com.belnevia.shnu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belnevia.shnu.activity.main.VersionEntity;
import com.belnevia.shnu.common.data.entity.RecordInfoEntity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Every value lives in the default SharedPreferences the callers pass, one key per get/save pair;
 * the timestamps live in their own file "timestamp".
 */
public class PreferencesUtil {

	/**
	 * commit() rather than apply(): the write is on disk before the caller goes on, at the cost of
	 * blocking the calling thread.
	 */
	private static void putString(SharedPreferences prefs, String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * A key written here as an int must be read with getInt; reading "newDynamic", "language" or
	 * "newPaperFly" with getString would throw ClassCastException.
	 */
	private static void putInt(SharedPreferences prefs, String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static String getToken(SharedPreferences prefs) {
		return prefs.getString("token", "");
	}

	public static void saveToken(SharedPreferences prefs, String token) {
		putString(prefs, "token", token);
	}

	public static String getPwd(SharedPreferences prefs) {
		return prefs.getString("pwd", "");
	}

	public static void savePwd(SharedPreferences prefs, String pwd) {
		putString(prefs, "pwd", pwd);
	}

	public static String getUserName(SharedPreferences prefs) {
		return prefs.getString("userName", "");
	}

	public static void saveUserName(SharedPreferences prefs, String userName) {
		putString(prefs, "userName", userName);
	}

	public static void savePlatformName(SharedPreferences prefs, String platformName) {
		putString(prefs, "platformName", platformName);
	}

	/**
	 * "0" until the server has registered this terminal.
	 */
	public static String getIsTermReg(SharedPreferences prefs) {
		// The "0" default is a string, so callers compare text, not numbers.
		return prefs.getString("isTermReg", "0");
	}

	public static void saveIsTermReg(SharedPreferences prefs, String isTermReg) {
		putString(prefs, "isTermReg", isTermReg);
	}

	public static String getIsUserReg(SharedPreferences prefs) {
		return prefs.getString("isUserReg", "0");
	}

	public static void saveIsUserReg(SharedPreferences prefs, String isUserReg) {
		putString(prefs, "isUserReg", isUserReg);
	}

	public static void setScreenWidth(SharedPreferences prefs, String width) {
		putString(prefs, "screenWidth", width);
	}

	/**
	 * Always a number: callers parse it.
	 */
	public static String getScreenWidth(SharedPreferences prefs) {
		// Until setScreenWidth runs, "320" comes back, so parsing succeeds even on first launch.
		return prefs.getString("screenWidth", "320");
	}

	public static void setScreenHeight(SharedPreferences prefs, String height) {
		putString(prefs, "screenHeight", height);
	}

	/**
	 * Timestamps go to the private file "timestamp" named here, not to a SharedPreferences passed
	 * in, so callers give a Context.
	 */
	public static void saveTimeStamp(Context context, String key, String value) {
		context.getSharedPreferences("timestamp", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * "0" when nothing was saved under key.
	 */
	public static String getTimeStamp(Context context, String key) {
		return context.getSharedPreferences("timestamp", Context.MODE_PRIVATE)
				.getString(key, "0");
	}

	public static int getNewDynamic(SharedPreferences prefs) {
		return prefs.getInt("newDynamic", 0);
	}

	public static void setNewDynamic(SharedPreferences prefs, int count) {
		putInt(prefs, "newDynamic", count);
	}

	/** The language picked in the language setting: 0 simplified Chinese, 1 English, 2 the device's. */
	public static int getLanguage(SharedPreferences prefs) {
		// Defaults to 2, so the language follows the device until setLanguage stores another
		// choice.
		return prefs.getInt("language", 2);
	}

	public static void setLanguage(SharedPreferences prefs, int language) {
		putInt(prefs, "language", language);
	}

	public static void setUserSource(SharedPreferences prefs, String userSource) {
		putString(prefs, "userSource", userSource);
	}

	/**
	 * Keeps the whole entity, serialized, under "recordInfo".
	 */
	public static void setRecordInfoInstance(RecordInfoEntity recordInfo,
			SharedPreferences prefs) {
		try {
			// Java serialization: RecordInfoEntity and every field it holds must be Serializable,
			// or writeObject throws and the catch below keeps the previous stored value.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(recordInfo);
			// close() flushes the object stream's buffer into bytes; reading toByteArray before it
			// could store a cut-off object.
			out.close();
			// Base64 with NO_WRAP gives one line of text that fits a string preference; reading it
			// back means decoding it and using an ObjectInputStream.
			putString(prefs, "recordInfo",
					Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			// Any failure is only logged, so the caller cannot tell whether recordInfo was stored.
			LogUtil.getLogger().e(e);
		}
	}

	public static void setCheckVersion(SharedPreferences prefs, VersionEntity version) {
		// One editor and one commit write all six fields together, so a reader does not see a mix
		// of old and new version data.
		prefs.edit().putString("upgradeType", version.getUpgradeType())
				.putString("versionName", version.getVersionName())
				.putString("apkSize", version.getApkSize())
				.putString("upgradeURI", version.getUpgradeURI())
				.putString("upgradeDesc", version.getUpgradeDesc())
				.putInt("isNewVersion", version.getIsNewVersion()).commit();
	}

	/**
	 * Never null; before any check it says "no new version" (type "0").
	 */
	public static VersionEntity getCheckVersion(SharedPreferences prefs) {
		// A new entity is built on each call from the stored fields; changing it does not change
		// what is stored.
		VersionEntity version = new VersionEntity();
		version.setUpgradeType(prefs.getString("upgradeType", "0"));
		version.setVersionName(prefs.getString("versionName", ""));
		version.setApkSize(prefs.getString("apkSize", ""));
		version.setUpgradeURI(prefs.getString("upgradeURI", ""));
		version.setUpgradeDesc(prefs.getString("upgradeDesc", ""));
		version.setIsNewVersion(prefs.getInt("isNewVersion", 0));
		return version;
	}

	/**
	 * Paper-plane sounds are on unless "sound" was turned off.
	 */
	public static boolean getSound(SharedPreferences prefs) {
		return prefs.getBoolean("sound", true);
	}

	public static String getMovementUserName(SharedPreferences prefs) {
		return prefs.getString("movementUserName", "");
	}

	public static void setMovementUserName(SharedPreferences prefs, String name) {
		putString(prefs, "movementUserName", name);
	}

	public static String getMovementTel(SharedPreferences prefs) {
		return prefs.getString("movementTel", "");
	}

	public static void setMovementTel(SharedPreferences prefs, String tel) {
		putString(prefs, "movementTel", tel);
	}

	public static String getMovementAddress(SharedPreferences prefs) {
		return prefs.getString("movementAddress", "");
	}

	public static void setMovementAddress(SharedPreferences prefs, String address) {
		putString(prefs, "movementAddress", address);
	}

	public static void setMovementEmail(SharedPreferences prefs, String email) {
		putString(prefs, "movementEmail", email);
	}

	public static void setMovementQQ(SharedPreferences prefs, String qq) {
		putString(prefs, "movementQQ", qq);
	}

	public static String getADPath(SharedPreferences prefs) {
		return prefs.getString("adPath", "");
	}

	public static void saveADPath(SharedPreferences prefs, String path) {
		putString(prefs, "adPath", path);
	}

	/**
	 * Stores the ad flag: "1" shows the stored ad, "0" keeps it closed.
	 */
	public static void isCloseAD(SharedPreferences prefs, String flag) {
		putString(prefs, "isCloseAD", flag);
	}

	public static String getIsCloseAD(SharedPreferences prefs) {
		// Defaults to "1", so the stored ad is shown until isCloseAD saves "0".
		return prefs.getString("isCloseAD", "1");
	}

	/**
	 * The count of paper planes not read yet (BaseApplication's paper-plane count).
	 */
	public static int getNewPaperFly(SharedPreferences prefs) {
		// Defaults to 0 before the first plane is counted.
		return prefs.getInt("newPaperFly", 0);
	}

	public static void setNewPaperFly(SharedPreferences prefs, int count) {
		putInt(prefs, "newPaperFly", count);
	}

	public static void saveGroupType(SharedPreferences prefs, int groupType) {
		putInt(prefs, "groupType", groupType);
	}

	public static void setPostFlipe(SharedPreferences prefs, boolean postFlipe) {
		// putBoolean is used directly because putString and putInt cover only their own types.
		prefs.edit().putBoolean("postFlipe", postFlipe).commit();
	}
}
