package com.belnevia.shnu.util;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.belnevia.scc.android.sdk.client.ILocationListener;
import com.belnevia.scc.android.sdk.inject.SccGuice;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.chat.chatService;
import com.google.inject.Module;
import com.wisedu.service.util.config.IConfig;
import com.wisedu.service.util.config.PreferenceConfig;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * The app's Application: loads the SCC injector, holds the HTTP and database configs, the
 * signed-in user, the device facts sent to the server, the paper-plane state and the app-wide
 * progress dialog.
 *
 * Settings (preference config, defaults in resources): BACKEND_URL, the base of every request
 * (R.string.backend_url); system notices are asked of BACKEND_URL + "/notice/" + timestamp.
 * The session key goes to the backend as the cookie "key".
 */
public class BaseApplication extends Application implements FinalHttp.HttpConfigProvider {

	/** Set to "ok" once the splash screen has run in this process. */
	public static String RESTART = "";

	private static BaseApplication instance;

	/** Created by MainActivity when it starts the map. */
	public BMapManager mBMapManager;

	private IConfig mPreferenceConfig;
	private FinalHttp.HttpConfig mHttpConfig;
	private FinalHttp.HttpConfig mNoticeHttpConfig;
	private FinalDb.DaoConfig mDaoConfig;
	private SharedPreferences mUser;
	private final QueryMsg mQueryMsg = new QueryMsg();
	private PaperFlyEntity mPaperFlyEntity;
	private Activity mFront;
	private ProgressDialog mProgressDialog;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mPreferenceConfig = new PreferenceConfig(this);
		mUser = getSharedPreferences("user", MODE_PRIVATE);
		mDaoConfig = new FinalDb.DaoConfig();
		mDaoConfig.setContext(this);
		mDaoConfig.setDbName("shnu.db");
		SccGuice.load(this, new ArrayList<Module>(), new ILocationListener() {
			@Override
			public double getLatitude() {
				return Constants.LATITUDE;
			}

			@Override
			public double getLongitude() {
				return Constants.LONGITUDE;
			}
		});
		CookieHandler.setDefault(new KeyCookie());
		startChatService();
	}

	/**
	 * Names the session to the backend: requests to BACKEND_URL carry the cookie key=getKEY()
	 * while a user is signed in. Other hosts get nothing, and nothing is stored.
	 */
	private class KeyCookie extends CookieHandler {
		@Override
		public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
			String key = getKEY();
			if (key.length() == 0 || !uri.toString().startsWith(getBackendUrl())) {
				return Collections.emptyMap();
			}
			return Collections.singletonMap("Cookie", Collections.singletonList("key=" + key));
		}

		@Override
		public void put(URI uri, Map<String, List<String>> headers) {
		}
	}

	/**
	 * Starts the chat service, which keeps the
	 * signed-in user's push connection and takes the app's chat commands.
	 */
	private void startChatService() {
		startService(new Intent(this, chatService.class));
	}

	// ---------------------------------------------------------------- configs

	public IConfig getPreferenceConfig() {
		return mPreferenceConfig;
	}

	private String getBackendUrl() {
		return mPreferenceConfig.getString("BACKEND_URL", getString(R.string.backend_url));
	}

	/**
	 * The config of the app's requests. The same one is handed out while the backend URL stays,
	 * so the cookies of the session stay with it.
	 */
	@Override
	public FinalHttp.HttpConfig getHttpConfig() {
		String url = getBackendUrl();
		if (mHttpConfig == null || !url.equals(mHttpConfig.getBaseUrl())) {
			mHttpConfig = new FinalHttp.HttpConfig(url);
		}
		return mHttpConfig;
	}

	/**
	 * The config of the system notices: the url of a request is the last notice timestamp.
	 */
	public FinalHttp.HttpConfig getNoticeHttpConfig() {
		String url = getBackendUrl() + "/notice/";
		if (mNoticeHttpConfig == null || !url.equals(mNoticeHttpConfig.getBaseUrl())) {
			mNoticeHttpConfig = new FinalHttp.HttpConfig(url);
		}
		return mNoticeHttpConfig;
	}

	public FinalDb.DaoConfig getDaoConfig() {
		return mDaoConfig;
	}

	// ---------------------------------------------------------------- device

	private TelephonyManager telephony() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The device id; "" when the system does not give it. */
	public String getIMEI() {
		try {
			String id = telephony().getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getDevice() {
		return Build.MODEL;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	/** The network operator's name. */
	public String getMobile() {
		String name = telephony().getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** How the device is online now ("WIFI", "MOBILE"...); "" when it is not. */
	public String getVisitMode() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null || info.getTypeName() == null ? "" : info.getTypeName();
	}

	/** The phone number; "" when the system does not give it. */
	public String getTelNum() {
		try {
			String number = telephony().getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getOsType() {
		return "android";
	}

	// ---------------------------------------------------------------- user

	private String getUser(String key) {
		return mUser.getString(key, "");
	}

	private void setUser(String key, String value) {
		mUser.edit().putString(key, value).commit();
	}

	/** The signed-in user's codeUser; "" when nobody is. */
	public String getUserToken() {
		return getUser("userToken");
	}

	public void setUserToken(String userToken) {
		setUser("userToken", userToken);
	}

	/** The session key of the signed-in user. */
	public String getKEY() {
		return getUser("key");
	}

	public void setKEY(String key) {
		setUser("key", key);
	}

	public void setUserIcon(String userIcon) {
		setUser("userIcon", userIcon);
	}

	public void setUserName(String userName) {
		setUser("userName", userName);
	}

	public void setUserSex(String userSex) {
		setUser("userSex", userSex);
	}

	public void setUserCertifyUrl(String userCertifyUrl) {
		setUser("userCertifyUrl", userCertifyUrl);
	}

	/** Forgets the user's values stored under these names. */
	public void removeKey(String[] keys) {
		SharedPreferences.Editor editor = mUser.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	/** The post a notification asked to open; "" when none. */
	public String getIdPoast() {
		return getUser("idPost");
	}

	public void setIdPoast(String idPost) {
		setUser("idPost", idPost);
	}

	public void saveData(String key, String value) {
		setUser(key, value);
	}

	/** "" when nothing was saved under key. */
	public String getData(String key) {
		return getUser(key);
	}

	/** The chat a notification asked to open, filled by the splash screen. */
	public QueryMsg getQueryMsg() {
		return mQueryMsg;
	}

	public static class QueryMsg {
		private String fromName = "";
		private String sex = "";
		private String talkName = "";
		private String talkIconUrl = "";
		private String userCertifyUrl = "";

		public String getFromName() {
			return fromName;
		}

		public void SetFromName(String fromName) {
			this.fromName = fromName;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getTalkName() {
			return talkName;
		}

		public void setTalkName(String talkName) {
			this.talkName = talkName;
		}

		public String getTalkIconUrl() {
			return talkIconUrl;
		}

		public void setTalkIconUrl(String talkIconUrl) {
			this.talkIconUrl = talkIconUrl;
		}

		public String getUserCertifyUrl() {
			return userCertifyUrl;
		}

		public void setUserCertifyUrl(String userCertifyUrl) {
			this.userCertifyUrl = userCertifyUrl;
		}
	}

	// ---------------------------------------------------------------- paper planes

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/** Paper planes arrived and not read yet. */
	public int getNewPaperFlyCount() {
		return PreferencesUtil.getNewPaperFly(prefs());
	}

	/** Counts one more arrived plane (the chat service calls it). */
	public void AddNewPaperFlyCount() {
		PreferencesUtil.setNewPaperFly(prefs(), getNewPaperFlyCount() + 1);
	}

	public void DecreaseNewPaperFlyCount() {
		PreferencesUtil.setNewPaperFly(prefs(), Math.max(0, getNewPaperFlyCount() - 1));
	}

	public void RemoveNewPaperFlyCount() {
		PreferencesUtil.setNewPaperFly(prefs(), 0);
	}

	/** The plane that arrived last. */
	public PaperFlyEntity getPaperFlyEntity() {
		return mPaperFlyEntity;
	}

	public void setPaperFlyEntity(PaperFlyEntity paperFlyEntity) {
		mPaperFlyEntity = paperFlyEntity;
	}

	// ---------------------------------------------------------------- screens

	/** A screen of the app came to the front. */
	public void onResume(Activity activity) {
		mFront = activity;
	}

	/** A screen of the app left the front. */
	public void onPause(Activity activity) {
		if (mFront == activity) {
			mFront = null;
		}
	}

	/** The screen in front, or null. */
	public Activity getFront() {
		return mFront;
	}

	/**
	 * Shows the app's one progress dialog over the given screen, in place of any shown before.
	 */
	public void showProgressDialog(Context context) {
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(getString(R.string.progress_loading));
		mProgressDialog.show();
	}

	/** Closes the progress dialog; nothing happens when none is shown. */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				// Its screen is gone already.
				LogUtil.getLogger().e(e);
			}
			mProgressDialog = null;
		}
	}

	/** Hands to BMapManager.init; the stand-in map engine reports nothing. */
	public static class MyGeneralListener implements MKGeneralListener {
	}
}
