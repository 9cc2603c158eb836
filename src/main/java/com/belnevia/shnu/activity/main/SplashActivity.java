/*
 * Decides at launch where the user goes next. It fetches a splash image, then does one of three
 * things: binds a platform token passed in the launch intent, auto-logs in with stored
 * credentials, or sends the user to login. Replies to requests posted here arrive in
 * onHttpRequestSuccess, which dispatches by URL and chains the next step: splash fetch, then
 * loadmain, then login or bind, then an optional profile lookup, then MainActivity. A 15-second
 * alarm, live while the activity is started, routes by stored token if no reply moves things on
 * first. Each navigation starts the next screen for result and finishes this one when it returns
 * or after displayTime.
 */
package com.belnevia.shnu.activity.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.wisedu.service.util.config.IConfig;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.android.sdk.inject.SccGuice;
import com.belnevia.scc.android.sdk.util.Exec;
import com.belnevia.scc.android.sdk.util.Task;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.LoginBackEntity;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.registerAndlogin.WelcomePlatformActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ExceptionPolicy;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.UrlConfig;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends UMActivity implements DataTransmit {
	@Inject
	private Session session;

	@Inject
	private OIdentityService.Iface identityService;

	/**
	 * Message code that makes mHandler finish this activity.
	 */
	private final int FINISH_ACTIVITY = 0;
	ImageView imageBg;
	BroadcastReceiver mTimeoutReceiver = new TimeOutReceiver();
	SharedPreferences prefs;
	BaseApplication base;
	/**
	 * Token from the launch intent's SCC_ST extra; when non-empty, loadmain binds it instead of
	 * using stored credentials.
	 */
	private String mPlatformToken;
	private IConfig mConfig;
	String emailValue = "";
	String tokenValue = "";
	String type = "";
	boolean isShow = false;

	/**
	 * Called once the splash reply is handled. With a platform token, the token is stored in the
	 * session and exchanged for the profile on a background task that ends in bindUser. With no
	 * stored token and either the password or the user name missing, the user goes to login.
	 * Otherwise an auto login is posted.
	 */
	private void loadmain() {
		TimerCheckSysNotice();
		String password = PreferencesUtil.getPwd(prefs);
		emailValue = PreferencesUtil.getUserName(prefs);
		tokenValue = PreferencesUtil.getToken(prefs);
		Log.d("ddd", "---PreferencesUtil.getToken(prefs)==" + (TextUtils.isEmpty(tokenValue) ? "" : "***"));
		Log.d("ddd", "---PreferencesUtil.getUserName(prefs)==" + emailValue);
		Log.d("ddd", "---password==" + (TextUtils.isEmpty(password) ? "" : "***"));
		if (!TextUtils.isEmpty(mPlatformToken)) {
			// The old session token is dropped first so getSimpleUser runs with the passed-in
			// token.
			session.deleteToken();
			session.saveToken(mPlatformToken);
			Exec.exe(new Task<OUser>() {
				@Override
				public OUser call() throws Exception {
					return identityService.getSimpleUser();
				}

				@Override
				public void onComplete(OUser user) {
					Log.v("ddd", "mPlatformToken:" + (TextUtils.isEmpty(mPlatformToken) ? "" : "***"));
					Log.v("ddd", "onComplete:" + user.getNickname());
					// The profile goes to /sns/smcp/isBound, where the reply branch reads it back
					// as the request object.
					bindUser(user);
				}

				@Override
				public void onError(Exception e) {
					LogUtil.getLogger().e(e);
					ExceptionPolicy.processException(getApplicationContext(),
							e, "");
					// On failure the platform token is discarded and the app exits instead of
					// trying stored credentials.
					session.deleteToken();
					ManyUtils.exitIbuluo(SplashActivity.this);
					finish();
				}
			});

		}

		else if (!ManyUtils.isNotEmpty(tokenValue)
				&& (!ManyUtils.isNotEmpty(password) || !ManyUtils
						.isNotEmpty(emailValue))) {
			toLoginActivity();
		} else {
			if (!ManyUtils.isNotEmpty(tokenValue)) {
				// With no stored token the password is also sent as the token, e.g. token "" and
				// password "p" sends token "p".
				tokenValue = password;
			}
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("name", emailValue);
			ajaxParams.put("password", password);
			ajaxParams.put("token", tokenValue);
			ajaxParams.put("type", "auto");
			ajaxParams.put("userSource", ManyUtils.getUmengChannel());
			ajaxParams.put("numVersion", "1.1.0");
			ajaxParams.put("imei", base.getIMEI());
			ajaxParams.put("isUserReg", PreferencesUtil.getIsUserReg(prefs));

			// The reply is handled in the /sns/login branch of onHttpRequestSuccess.
			post("/sns/login", ajaxParams);
		}
	}

	/**
	 * Only broadcasts a request for the notice check; whatever receives shnuorgchat_receiver does
	 * the work.
	 */
	private void TimerCheckSysNotice() {// 定时检查通知
		Intent it = new Intent("shnuorgchat_receiver");
		it.putExtra("shnuorgchat_service", "shnuorgsystem_noticeCheck");
		sendBroadcast(it);
	}

	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableGestureDetector();
		super.onCreate(savedInstanceState);
		SccGuice.inject(this);
		setContentView(R.layout.act_splash);

		// An EXIT launch only shows the layout; prefs, alarm and requests are never set up.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			return;
		}

		mPlatformToken = getIntent().getStringExtra("SCC_ST");

		Log.v("ddd", "mPlatformToken:" + (TextUtils.isEmpty(mPlatformToken) ? "" : "***"));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size in pixels is saved to preferences as strings.
		PreferencesUtil.setScreenWidth(prefs, String.valueOf(display.getWidth()));
		PreferencesUtil.setScreenHeight(prefs, String.valueOf(display.getHeight()));
		BaseApplication.RESTART = "ok";
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		findView();
		base = (BaseApplication) getApplication();
		mConfig = base.getPreferenceConfig();
		init();

	}

	/**
	 * With network, this arms the timeout and copies any idPost, idActivity and idSubject extras
	 * into the application. It registers the terminal while the stored flag is "0", then fetches
	 * the splash image. Offline, it routes on stored credentials alone with the same test loadmain
	 * uses, opening the main screen without any login request.
	 */
	private void init() {// 初始化

		checkIfNotification(); //检查到自动登陆过程中 ，跳转界面时候 表示你点击了消息通知
		if (ManyUtils.checkNetwork(this)) {
			start(mAlarmManager);
			Bundle bd = getIntent().getExtras();
			if (bd != null) {
				String idPost = bd.containsKey("idPost") ? bd
						.getString("idPost") : "";
				String idActivity = bd.containsKey("idActivity") ? bd
						.getString("idActivity") : "";
				String idSubject = bd.containsKey("idSubject") ? bd
						.getString("idSubject") : "";
				base.setIdPoast(idPost);
				base.saveData("idActivity", idActivity);
				base.saveData("idSubject", idSubject);
			}

			// The /statistic/regTerminal/ reply saves the new flag, so this runs again on later
			// launches until the server returns something other than "0".
			if ("0".equals(PreferencesUtil.getIsTermReg(PreferenceManager
					.getDefaultSharedPreferences(this)))) {
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("numVersion", "1.1.0");
				ajaxParams.put("device", base.getDevice());
				ajaxParams.put("imei", base.getIMEI());
				ajaxParams.put("os", "android" + Build.VERSION.RELEASE);
				ajaxParams.put("brand", base.getBrand());
				post("/statistic/regTerminal/", ajaxParams);
			}
			sendRequest();

		} else {
			String password = PreferencesUtil.getPwd(prefs);
			emailValue = PreferencesUtil.getUserName(prefs);
			tokenValue = PreferencesUtil.getToken(prefs);

			if (!ManyUtils.isNotEmpty(tokenValue)
					&& (!ManyUtils.isNotEmpty(password) || !ManyUtils
							.isNotEmpty(emailValue))) {
				toLoginActivity();
			} else {
				toMainActivity(false);
			}
		}
	}

	/**
	 * ======================================检查是否点击进入相关的消息======================
	 */
	private void checkIfNotification() {
		// A non-zero msgidclear extra resets that message's stored time stamp to "0"; zero or
		// missing leaves it alone.
		if (getIntent().getExtras() != null) {// 检查是否内容为空
			Bundle bd = getIntent().getExtras();
			if (bd.getInt("msgidclear", 0) != 0) {
				//不为0 时
				PreferencesUtil.saveTimeStamp(SplashActivity.this,
						bd.getInt("msgidclear", 0) + "", "0");//更新时间戳为0
			}
		}
	}

	private void findView() {
		imageBg = (ImageView) findViewById(R.id.iv_splash);
	}

	/**
	 * The reply drives loadmain, so a retry from the timeout dialog restarts the whole sign-in
	 * chain.
	 */
	private void sendRequest() {
		get("/sid/snsSplashService/vid/getLatestSplash");
	}

	/**
	 * Arms a one-shot RTC_WAKEUP alarm 15 seconds ahead, with or without a stored token, which
	 * broadcasts atcion.time.out to TimeOutReceiver. Calendar.set rolls over past 59, e.g. second
	 * 50 plus 15 becomes second 5 of the next minute.
	 */
	private void start(AlarmManager am) {
		Calendar cal = Calendar.getInstance();
		if (ManyUtils.isNotEmpty(PreferencesUtil.getToken(prefs))) {
			cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 15);
		} else {
			cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 15);
		}

		Intent intent = new Intent("atcion.time.out");
		// Request code 0 and flags 0 give the same pending intent that stop later cancels.
		mPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		if (am != null) {
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mPendingIntent);
		}
	}

	/**
	 * Cancels the alarm at most once; the null check lets the login reply, the receiver and onStop
	 * all call it.
	 */
	private void stop(AlarmManager am) {
		if (mPendingIntent != null) {
			am.cancel(mPendingIntent);
			mPendingIntent = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.system_tip))
					.setMessage(getString(R.string.splash_time_tip))
					.setPositiveButton(getString(R.string.retry),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									sendRequest();
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Timer.cancel discards any launch still scheduled by
									// startMyActivity.
									mTimer.cancel();
									mHandler.sendEmptyMessageDelayed(
											FINISH_ACTIVITY, displayTime); // 延迟挂闭当前的Activity

								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The receiver lives only between onStart and onStop, and onStop also cancels the alarm,
		// so a hidden splash never routes on timeout.
		registerReceiver(mTimeoutReceiver, new IntentFilter("atcion.time.out"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mTimeoutReceiver);
		stop(mAlarmManager);
	}

	/**
	 * Timeout fallback: goes to the main screen when a token is stored, else to login.
	 */
	class TimeOutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			stop(mAlarmManager);
			if (ManyUtils.isNotEmpty(PreferencesUtil.getToken(prefs))) {
				toMainActivity(false);
			} else {
				toLoginActivity();
			}

		}
	}

	/**
	 * Scales the pixel size by density and rounds half up, e.g. 720 by 1280 at density 2.0 gives
	 * "1440*2560".
	 */
	public String getWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return String.valueOf((int) (dm.widthPixels * dm.density + 0.5f))
				+ "*" + String.valueOf((int) (dm.heightPixels * dm.density + 0.5f));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back drops pending delayed launches and finishes after displayTime; default key handling
		// still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mTimer.cancel();
			mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, displayTime);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Required by DataTransmit; the data is ignored here.
	 */
	@Override
	public void DataTransmitResponse(Serializable data, int requestID) {

	}

	/**
	 * Daemon timer used only for delayed launches; once cancelled, scheduling on it throws
	 * IllegalStateException.
	 */
	Timer mTimer = new Timer(true);
	/**
	 * Time the splash image was shown; 0 means no image, so launches are not delayed.
	 */
	private long mOldTimes = 0L;
	/**
	 * Milliseconds before this activity finishes after a navigation, cancel or back press.
	 */
	private int displayTime = 3000;// 延迟显示时间

	/**
	 * Created on the UI thread during construction, so finish runs there even when a message is
	 * sent from elsewhere.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FINISH_ACTIVITY:// 结束当前页面
				finish();
				break;
			default:
				break;
			}
		}
	};

	// Keeps the splash image visible for at least two seconds before leaving
	private void startMyActivity(final Intent i) {

		// E.g. an image shown 500 ms ago gives waittime 500 and a launch 1500 ms later.
		long waittime = System.currentTimeMillis() - mOldTimes;
		LogUtil.getLogger().d(">>>>>>>>>>>>>>>>>>>>>>>>>>waittime:" + waittime);
		if (waittime - 2000L < 0 && mOldTimes != 0) {
			LogUtil.getLogger().d(">>>>>>>>>>>>>>>>>>>>>>>>>>else");
			try {
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the timer thread, not the UI thread.
						startActivityForResult(i, 0);
						LogUtil.getLogger().d(">>>>>>>>>>>>>>>>>>>>>>>>>go");
					}
				}, 2000L - waittime);
			} catch (IllegalStateException e) {
				// the timer was cancelled: the user has left the splash with back
			}

		} else {
			startActivityForResult(i, 0);
			LogUtil.getLogger().d(">>>>>>>>>>>>>>>>>>>>>>>>>>startActivity");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.getLogger().d("onActivityResult requestCode:" + requestCode);
		// A return from any screen launched with request code 0 finishes the splash.
		if (requestCode == 0) {// 结束当前页面
			mHandler.sendEmptyMessage(FINISH_ACTIVITY);

		}

	}

	@Override
	protected void onDestroy() {
		LogUtil.getLogger().d("SplashActivitydestory");
		super.onDestroy();
		System.gc();
	}

	/**
	 * isOk marks a completed login and adds isOK and CLEAR_TOP. The finish after displayTime (3000
	 * ms) comes later than the longest launch delay (2000 ms).
	 */
	private void toMainActivity(boolean isOk) {
		Intent intent = new Intent();
		if (isOk) {
			intent.putExtra("isOK", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		intent.setClass(this, com.belnevia.shnu.newversion.MainActivity.class);
		startMyActivity(intent);
		mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, displayTime);
	}

	private void toLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startMyActivity(intent);
		mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, displayTime);
	}

	/**
	 * Sent after every splash reply; no branch of onHttpRequestSuccess handles its reply.
	 */
	private void sendSystemLog() {// 系统统计信息
		AjaxParams params = new AjaxParams();
		params.put("numVersion", "1.1.0");
		params.put("operator", base.getMobile());
		params.put("net", base.getVisitMode());
		params.put("resolution", getWH());
		params.put("mobileId", base.getTelNum());
		params.put("device", base.getDevice());
		params.put("imei", base.getIMEI());
		params.put("os", base.getOsType());

		post("/statistic/sysAccess/", params, null);
	}

	/**
	 * Dispatches on the request URL; each branch either chains the next request or navigates, and
	 * other URLs get only the superclass handling.
	 */
	@Override
	protected void onHttpRequestSuccess(Object object, String url, String state,
			String status, String data, String msg) {// 成功
		super.onHttpRequestSuccess(object, url, state, status, data, msg);

		// loadmain runs after every splash reply, also from the catch, so a bad image reply still
		// continues sign-in.
		if (url.equals("/sid/snsSplashService/vid/getLatestSplash")) {
			try {
				if ("0".equals(state)) {
					if (msg.length() > 0) {

					}
				}
				sendSystemLog();

				if ("1".equals(state)) {
					JSONObject json = new JSONObject(data);
					String picUrl = SplashAndMainUtil.splashImagePath(json);

					if (picUrl.length() > 0) {
						imageLoader.displayImage(picUrl, imageBg, -1,
								options);
						// Starts the minimum display window that startMyActivity waits out.
						mOldTimes = System.currentTimeMillis();
					}

				}

				loadmain();
			} catch (Exception e) {
				e.printStackTrace();
				loadmain();
			}
		} else if (url.equals("/sns/login")) {			
			LogUtil.getLogger().d("request back");
			
			// Any login reply disarms the timeout so the receiver cannot navigate as well.
			stop(mAlarmManager);

			if ("1".equals(state)) {// 成功登陆

				try {
					JSONObject json = new JSONObject(data);

					// The token is saved only when present; codeUser and key fall back to "".
					if (!json.isNull("token")) {
						PreferencesUtil.saveToken(prefs, json.getString("token"));
					}

					base.setUserToken(json.isNull("codeUser") ? "" : json
							.getString("codeUser"));
					base.setKEY(json.isNull("key") ? "" : json.getString("key"));

					LogUtil.getLogger().d("splash success " + base.getUserToken()+ "base.getKEY():"+(TextUtils.isEmpty(base.getKEY()) ? "" : "***"));

				} catch (JSONException e) {

					e.printStackTrace();
				}
				base.dismissProgressDialog();

				// A codeuser extra triggers a profile lookup before the main screen; the sender
				// name is set even when empty.
				Bundle bd = getIntent().getExtras();
				String codeuser = "";
				if (bd != null) {
					codeuser = bd.containsKey("codeuser") ? bd
							.getString("codeuser") : "";
					base.getQueryMsg().SetFromName(codeuser);
				}
				if (ManyUtils.isNotEmpty(codeuser)) {
					AjaxParams ajaxParams = new AjaxParams();
					ajaxParams.put("codeUser", codeuser);
					post("/sid/findPersonService/vid/userInfo", ajaxParams);

				} else {

					toMainActivity(true);

				}
				// Clears any platform token saved by an earlier binding.
				mConfig.setString("PLATFORM_TOKEN","");

			} else {
				// Wiping the password and token makes the next launch go straight to login.
				PreferencesUtil.savePwd(prefs, "");
				PreferencesUtil.saveToken(prefs, "");
				base.setKEY("");
				base.dismissProgressDialog();
				toLoginActivity();
			}
		}

		else if (url.equals("/sid/findPersonService/vid/userInfo")) {

			// Profile fields fill the query message, and a failure clears the sender name; the
			// main screen opens either way.
			if ("1".equals(state)) {
				try {
					JSONObject json = new JSONObject(data);
					UserEntity userEntity = DynamicUtil.resolveUser(json);
					base.getQueryMsg().setSex(userEntity.getCodeSex());
					base.getQueryMsg().setTalkName(userEntity.getNameUser());
					base.getQueryMsg().setTalkIconUrl(userEntity.getIconUser());
					base.getQueryMsg().setUserCertifyUrl(userEntity.getUserCertifyUrl());
				} catch (JSONException e) {
					e.printStackTrace();
					base.getQueryMsg().SetFromName("");
				}
			} else {
				base.getQueryMsg().SetFromName("");
			}

			toMainActivity(true);
		}
		else if(url.equals("/statistic/regTerminal/")){
			try {
				if ("1".equals(state)) {
					JSONObject json = new JSONObject(data);
					// Missing flags are saved as "0", which keeps terminal registration running on
					// later launches.
					PreferencesUtil.saveIsTermReg(prefs, json.isNull("isTermReg") ? "0" : json.getString("isTermReg"));
					PreferencesUtil.saveIsUserReg(prefs, json.isNull("isUserReg") ? "0" : json.getString("isUserReg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		else if(url.equals("/sns/smcp/isBound")){
			// Bound users have their server token, codeUser and key stored and open the main
			// screen with the launch data URI. Unbound users go to WelcomePlatformActivity with
			// the profile and platform token. Any other state does nothing here.
			if ("1".equals(state)) {
				LoginBackEntity loginBackEntity = new Gson().fromJson(data,
						LoginBackEntity.class);
				if ("1".equals(loginBackEntity.getIsBound())) {

					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("isOK", true);
					intent.setData(getIntent().getData());
					intent.setClass(this, com.belnevia.shnu.newversion.MainActivity.class);
					startActivityForResult(intent, 0);
					PreferencesUtil.saveToken(prefs, loginBackEntity.getToken());
					base.setUserToken(loginBackEntity.getCodeUser());
					base.setKEY(loginBackEntity.getKey());

					// object is the OUser that bindUser passed to postObj.
					OUser user = (OUser) object;
					PreferencesUtil.saveUserName(prefs, "");
					PreferencesUtil.savePlatformName(prefs, user.getIdsNo());
					// This saved platform token is what a later successful /sns/login clears.
					mConfig.setString("PLATFORM_TOKEN", mPlatformToken);
					Log.v("ddd",
							"entity.getToken(:" + (TextUtils.isEmpty(loginBackEntity.getToken()) ? "" : "***") + " "
									+ user.getIdsNo());

				} else {
					Intent intentWelcome = new Intent(this,
							WelcomePlatformActivity.class);
					intentWelcome.putExtra(
							"EXTRA_USER", (Serializable) object);
					intentWelcome.putExtra(
							"EXTRA_PLATFORM_TOKEN",
							mPlatformToken);
					intentWelcome.setData(getIntent().getData());
					startActivityForResult(intentWelcome, 0);
				}
			}
			
		}
	}

	/**
	 * Posts the platform profile, device IMEI and platform token to /sns/smcp/isBound, passing the
	 * OUser as the request object for the reply handler.
	 */
	private void bindUser(OUser user) {
		Log.d("ddd", "-----bindUser----:" + user.getAvatar());
 
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("uid", String.valueOf(user.getId()));
		ajaxParams.put("nickname", user.getNickname());
		ajaxParams.put("realName", user.getRealname());
		ajaxParams.put("photoUrl",
				UrlConfig.getUserAvatarUrl(user.getAvatar()));
		ajaxParams.put("idsNo", user.getIdsNo());
		ajaxParams.put("specialty", user.getSpecialtyName());
		ajaxParams.put("schoolYear",
				ManyUtils.getYear(user.getEnterDate()));
		ajaxParams.put("birthday", ManyUtils.getTime(user.getBirthday()));
		ajaxParams.put("codeSex", String.valueOf(user.getGender().getValue()));
		ajaxParams.put("qq", user.getQq());
		ajaxParams.put("email", user.getEmail());
		ajaxParams.put("numVersion", "1.1.0");
		ajaxParams.put("imei", base.getIMEI());
		ajaxParams.put("sccToken", mPlatformToken);
		ajaxParams.put("codeSchool", "10270");
		ajaxParams.put("userSource", "Shnu");
		ajaxParams.put("codeBoundsource", "04");
		postObj(user, "/sns/smcp/isBound", ajaxParams);

	}

}
