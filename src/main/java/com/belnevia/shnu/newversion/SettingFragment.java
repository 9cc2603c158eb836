/*
 * Builds and drives a settings screen: most buttons open an activity with a slide animation, the
 * title-left button toggles the host's sliding menu, and two buttons start network calls through
 * the inherited get method. A version check can return directly in onHttpRequestSuccess or arrive
 * as a broadcast while the fragment is started. Both paths parse the same JSON into the shared
 * mVerEn, save it to preferences, and show an ordinary or urgent update dialog. The dialogs call
 * back into onOK, onCancle and onError with their flag, which chains prompt, download and error
 * dialogs. A successful logout runs exit, which wipes local data, preferences, static user fields
 * and cookies, then opens the login screen.
 */
package com.belnevia.shnu.newversion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.wisedu.service.util.config.IConfig;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.android.sdk.inject.SccGuice;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.activity.friends.FriendsMainActivity;
import com.belnevia.shnu.activity.main.VersionEntity;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.usercenter.AboutActivity;
import com.belnevia.shnu.activity.usercenter.BlackUserManagerActivity;
import com.belnevia.shnu.activity.usercenter.LanguageSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserIdSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserInfoActivity;
import com.belnevia.shnu.activity.usercenter.UserMessageSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserNoticeSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserPrivateSettingActivity;
import com.belnevia.shnu.common.activity.UMForSlidingActivity;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.common.versionUpdate.CustomMessageDialog;
import com.belnevia.shnu.common.versionUpdate.CustomProcessDialog;
import com.belnevia.shnu.common.versionUpdate.IDialogClickCaller;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

import java.io.File;

import javax.inject.Inject;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Implements IDialogClickCaller so each CustomMessageDialog and CustomProcessDialog created here
 * reports back through onOK, onCancle or onError, passing the flag it was built with.
 */
public class SettingFragment extends UMFragment implements IDialogClickCaller {

	private Button titleLeft;
	private Button titleRight;
	private TextView title;
	private Button mine;
	private Button idSetting;
	private Button messageSetting;
	private Button noticeSetting;
	private Button privateSetting;
	private Button blackSetting;
	private Button languageSetting;
	private Button advise;
	private Button about;
	private Button newVersion;
	private Button updateNew;
	private Button ad;
	private Button exit;

	private View mContentView;
	private SharedPreferences prefs;

	private BaseApplication base;
	private IConfig mConfig;

	/**
	 * Not set by the framework: SccGuice.inject in the constructor fills it, and it is used only
	 * during logout to delete a stored token.
	 */
	@Inject
	private Session session;

	public SettingFragment() {
		// Injection runs at construction, so session is ready before any lifecycle callback can
		// reach the logout path.
		SccGuice.inject(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mConfig = BaseApplication.getInstance().getPreferenceConfig();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Replaces the empty VersionEntity from the field initializer with the last saved check
		// result. onCreateView reads it to decide the update badge, so this must run first.
		mVerEn = PreferencesUtil.getCheckVersion(prefs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent. The fragment keeps the view and every button lookup goes
		// through it.
		mContentView = inflater.inflate(R.layout.setting, null);
		titleLeft = (Button) mContentView.findViewById(R.id.title_left);
		titleRight = (Button) mContentView.findViewById(R.id.title_right);
		title = (TextView) mContentView.findViewById(R.id.title);
		mine = (Button) mContentView.findViewById(R.id.mine);
		idSetting = (Button) mContentView.findViewById(R.id.id_setting);
		messageSetting = (Button) mContentView
				.findViewById(R.id.message_setting);
		noticeSetting = (Button) mContentView.findViewById(R.id.notice_setting);
		privateSetting = (Button) mContentView
				.findViewById(R.id.private_setting);
		blackSetting = (Button) mContentView.findViewById(R.id.black_setting);
		languageSetting = (Button) mContentView
				.findViewById(R.id.language_setting);
		advise = (Button) mContentView.findViewById(R.id.advise);
		about = (Button) mContentView.findViewById(R.id.about);
		newVersion = (Button) mContentView.findViewById(R.id.newversion);
		updateNew = (Button) mContentView.findViewById(R.id.update_new);
		mNewTip = (ImageView) mContentView.findViewById(R.id.newtip);
		// An isNewVersion of 0 means no pending update is known. INVISIBLE hides the badge but
		// keeps its layout space.
		if (mVerEn.getIsNewVersion() == 0) {
			updateNew.setVisibility(View.INVISIBLE);
		} else {
			updateNew.setVisibility(View.VISIBLE);
		}
		ad = (Button) mContentView.findViewById(R.id.ad);
		exit = (Button) mContentView.findViewById(R.id.exit);

		titleLeft.setBackgroundResource(R.drawable.com_bt_ttb_option);
		titleRight.setVisibility(View.GONE);
		title.setText(getString(R.string.setting_ui));

		// Cached for the logout button, exit and clearAndStoreData, all of which need the
		// application's IMEI, progress dialog and key store.
		base = (BaseApplication) getActivity().getApplication();
		return mContentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver gets only broadcasts from senders holding the named permission. Registering
		// in onStart and unregistering in onStop keeps the two calls balanced across repeated
		// start and stop cycles.
		getActivity().registerReceiver(mVersionCheckReceiver,
				new IntentFilter("shnuorgresult_version_check"),
				"com.belnevia.shnu.permission.INTERNAL_BROADCAST", null);

	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mVersionCheckReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here, after onCreateView has found every button. The badge is
		// shown if the same-package MainActivity reports one.
		addListener();
		if (MainActivity.badgeIsShow()) {
			showNew();
		}

	}

	private void toSlidingMenu() {
		// The cast assumes the host is MainActivity. If it has no sliding menu, the tap does
		// nothing.
		MainActivity mainActivity = (MainActivity) getActivity();
		SlidingMenu slidingMenu = mainActivity.getSlidingMenuInstance();
		if (slidingMenu != null)
			slidingMenu.toggle();
	}

	private void addListener() {
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toSlidingMenu();
			}
		});
		// Each navigation listener below starts its activity first and then calls
		// overridePendingTransition, because the transition only applies to the activity start
		// that came just before it.
		mine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		idSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserIdSettingActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		messageSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserMessageSettingActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		noticeSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserNoticeSettingActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		privateSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserPrivateSettingActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});

		blackSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BlackUserManagerActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		languageSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LanguageSettingActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		advise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Feedback opens as a chat conversation with fixed extras: talk code "101", sex
				// "4", a localized title and an empty icon.
				Intent intent = new Intent();
				intent.setClass(getActivity(), FriendTalkForListActivity.class);
				intent.putExtra("sex", "4");
				intent.putExtra("talkCode", "101");
				intent.putExtra("talkName", getString(R.string.FeedBack_title));
				intent.putExtra("talkIcon", "");
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				getActivity()
						.overridePendingTransition(R.anim.article_coming_in,
								R.anim.side_out);
			}
		});

		newVersion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice follows the cached entity. If isNewVersion is 0, the server is asked
				// again. Otherwise upgradeType "0" shows a toast, "1" opens the ordinary prompt
				// with flag 0, and "2" opens the urgent prompt with flag 1. For example, a cached
				// type "2" opens the flag-1 dialog, whose OK reaches onOK(1) and starts the
				// download. Any other type does nothing.
				if (mVerEn.getIsNewVersion() == 0) {
					SendVersionCheckNetRequest();
				} else if (mVerEn.getUpgradeType().equals("0")) {
					CustomToast.ShowToast(getActivity(),
							getString(R.string.update_no), Gravity.CENTER, Toast.LENGTH_SHORT,
							50);
				} else if (mVerEn.getUpgradeType().equals("1")) {
					mOrdinaryUpdate = new CustomMessageDialog(getActivity(),
							SettingFragment.this, 0);
					mOrdinaryUpdate.SetDialogUpdateContent(
							mVerEn.getVersionName(), mVerEn.getApkSize(),
							mVerEn.getUpgradeDesc());
					mOrdinaryUpdate.show();
				} else if (mVerEn.getUpgradeType().equals("2")) {
					mUrgentUpdate = new CustomMessageDialog(getActivity(),
							SettingFragment.this, 1);
					mUrgentUpdate.SetDialogUpdateContent(
							mVerEn.getVersionName(), mVerEn.getApkSize(),
							mVerEn.getUpgradeDesc());
					mUrgentUpdate.show();
				}
			}
		});
		ad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands a fixed web address to whichever app handles ACTION_VIEW. The fragment
				// gets no result back.
				String url = "http://sc.hiapk.com/Download.aspx?aid=209&sc=1";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				// The token is the stored pushCode. If there is none, it is the lowercased IMEI
				// plus "_108"; for example, IMEI "AB12" gives "ab12_108".
				params.put(
						"token",
						prefs.getString("pushCode", base
								.getIMEI().toLowerCase()
								+ "_"
								+ "108"));
				get("/sns/logout", params);
				// The progress dialog is dismissed later, either in onHttpRequestSuccess on state
				// "0" or in exit on state "1".
				base.showProgressDialog(getActivity());
			}
		});
	}

	private void SendVersionCheckNetRequest() {
		// CHECK_VERSION is assigned before the request so onHttpRequestSuccess can match the
		// response URL against it. It is static, so every instance shares the value, and it stays
		// "" until this runs once.
		CHECK_VERSION = "/checkVersion/versionNum/1.1.0";
		get(CHECK_VERSION);
	}

	/**
	 * Kept as a single instance per fragment so registerReceiver and unregisterReceiver receive
	 * the same object.
	 */
	private VersionCheckReceiver mVersionCheckReceiver = new VersionCheckReceiver();

	class VersionCheckReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast can land after the fragment detaches. getString and the dialogs need an
			// activity, so the handler stops here.
			if (getActivity() == null) {
				return;
			}
			String data = intent.getStringExtra("data");
			String state = intent.getStringExtra("key_result");
			// Only state "1" counts as success; any other state shows the update_error toast. If
			// the JSON fails to parse, the exception is printed and the branches below run on the
			// entity's earlier values.
			if ("1".equals(state)) {
				try {
					JSONObject json = new JSONObject(data);
					// optString returns "" for a missing key. A reply without upgradeType
					// therefore sets isNewVersion to 1 but matches none of the branches below, so
					// no dialog opens.
					mVerEn.setUpgradeType(json.optString("upgradeType"));
					mVerEn.setVersionName(json.optString("versionName"));
					mVerEn.setApkSize(json.optString("apkSize"));
					mVerEn.setUpgradeURI(json.optString("upgradeURI"));
					mVerEn.setUpgradeDesc(json.optString("upgradeDesc"));
					// isNewVersion is derived from the type: "0" maps to 0 and anything else maps
					// to 1. For example, type "2" gives 1, which makes the badge visible.
					mVerEn.setIsNewVersion(json.optString("upgradeType").equals(
							"0") ? 0 : 1);
					// Saved so the next onAttach restores this result without a network call.
					PreferencesUtil.setCheckVersion(prefs, mVerEn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mVerEn.getUpgradeType().equals("0")) {
					updateNew.setVisibility(View.INVISIBLE);
					CustomToast.ShowToast(getActivity(),
							getString(R.string.update_no), Gravity.CENTER, Toast.LENGTH_SHORT);
				} else if (mVerEn.getUpgradeType().equals("1")) {
					updateNew.setVisibility(View.VISIBLE);
					mOrdinaryUpdate = new CustomMessageDialog(getActivity(),
							SettingFragment.this, 0);
					mOrdinaryUpdate.SetDialogUpdateContent(
							mVerEn.getVersionName(), mVerEn.getApkSize(),
							mVerEn.getUpgradeDesc());
					mOrdinaryUpdate.show();
				} else if (mVerEn.getUpgradeType().equals("2")) {
					updateNew.setVisibility(View.VISIBLE);
					mUrgentUpdate = new CustomMessageDialog(getActivity(),
							SettingFragment.this, 1);
					mUrgentUpdate.SetDialogUpdateContent(
							mVerEn.getVersionName(), mVerEn.getApkSize(),
							mVerEn.getUpgradeDesc());
					mUrgentUpdate.show();
				}
			} else {
				CustomToast.ShowToast(getActivity(),
						getString(R.string.update_error), Gravity.CENTER, Toast.LENGTH_SHORT,
						100);
			}
		}
	};
	/**
	 * Red "new" marker; showNew and hideNew toggle it, and onActivityCreated and
	 * onMessageReceivedNotify call them.
	 */
	private ImageView mNewTip;

	/**
	 * Static path of the last version request. onHttpRequestSuccess uses it to recognize the
	 * version response.
	 */
	private static String CHECK_VERSION = "";

	private VersionEntity mVerEn = new VersionEntity();

	/**
	 * Dialog flags used here: 0 is the ordinary prompt, 1 the urgent prompt, 2 the ordinary error,
	 * 3 the urgent error, and 4 the download progress. Each field holds the most recent dialog of
	 * its kind.
	 */
	private CustomProcessDialog mProcessDialog;
	private CustomMessageDialog mOrdinaryUpdate;
	private CustomMessageDialog mUrgentUpdate;
	private CustomMessageDialog mOrdinaryUpdateException;
	private CustomMessageDialog mUrgentUpdateException;

	@Override
	public void onOK(int flag) {
		// Flags 0 through 3 all do the same thing: they open a new download dialog for upgradeURI
		// with flag 4 and replace the earlier reference. Because of this, OK on an error dialog
		// starts the download again. Other flags are ignored.
		switch (flag) {
		case 0:
			mProcessDialog = new CustomProcessDialog(getActivity(),
					SettingFragment.this, mVerEn.getUpgradeURI(), 4);
			mProcessDialog.show();
			break;

		case 1:
			mProcessDialog = new CustomProcessDialog(getActivity(),
					SettingFragment.this, mVerEn.getUpgradeURI(), 4);
			mProcessDialog.show();
			break;

		case 2:
			mProcessDialog = new CustomProcessDialog(getActivity(),
					SettingFragment.this, mVerEn.getUpgradeURI(), 4);
			mProcessDialog.show();
			break;

		case 3:
			mProcessDialog = new CustomProcessDialog(getActivity(),
					SettingFragment.this, mVerEn.getUpgradeURI(), 4);
			mProcessDialog.show();
			break;
		}
	}

	@Override
	public void onCancle(int flag) {
		// Only a cancelled download (flag 4) is handled. For an ordinary update nothing more
		// happens; for an urgent one, the urgent prompt is shown again.
		switch (flag) {
		case 4:
			if (mVerEn.getUpgradeType().equals("1")) {

			} else if (mVerEn.getUpgradeType().equals("2")) {
				mUrgentUpdate = new CustomMessageDialog(getActivity(),
						SettingFragment.this, 1);
				mUrgentUpdate.SetDialogUpdateContent(mVerEn.getVersionName(),
						mVerEn.getApkSize(), mVerEn.getUpgradeDesc());
				mUrgentUpdate.show();
			}
			break;
		}
	}

	@Override
	public void onError(int flag) {
		switch (flag) {
		// Flag 4 dialogs are only created in onOK, so mProcessDialog is set by the time a download
		// error arrives here. The error dialog shown next uses flag 2 or 3 to match the update
		// type.
		case 4:
			mProcessDialog.dismiss();
			if (mVerEn.getUpgradeType().equals("1")) {
				mOrdinaryUpdateException = new CustomMessageDialog(
						getActivity(), SettingFragment.this, 2);
				mOrdinaryUpdateException.show();
			} else if (mVerEn.getUpgradeType().equals("2")) {
				mUrgentUpdateException = new CustomMessageDialog(getActivity(),
						SettingFragment.this, 3);
				mUrgentUpdateException.show();
			}
			break;
		}
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state,
			String status, String data, String msg) {
		// Returns before calling super when detached, so neither the base class nor the branches
		// below run without an activity.
		if (getActivity() == null) {
			return;
		}
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Handles the reply the same way as VersionCheckReceiver, except that a state other than
		// "1" shows no error toast here.
		if (url.equals(CHECK_VERSION)) {
			if ("1".equals(state)) {
				try {
					JSONObject json = new JSONObject(data);
					mVerEn.setUpgradeType(json.optString("upgradeType"));
					mVerEn.setVersionName(json.optString("versionName"));
					mVerEn.setApkSize(json.optString("apkSize"));
					mVerEn.setUpgradeURI(json.optString("upgradeURI"));
					mVerEn.setUpgradeDesc(json.optString("upgradeDesc"));
					mVerEn.setIsNewVersion(json.optString("upgradeType")
							.equals("0") ? 0 : 1);
					PreferencesUtil.setCheckVersion(prefs, mVerEn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mVerEn.getUpgradeType().equals("0")) {
					updateNew.setVisibility(View.INVISIBLE);
					CustomToast.ShowToast(getActivity(),
							getString(R.string.update_no), Gravity.CENTER, Toast.LENGTH_SHORT);
				} else if (mVerEn.getUpgradeType().equals("1")) {
					updateNew.setVisibility(View.VISIBLE);
					mOrdinaryUpdate = new CustomMessageDialog(getActivity(),
							SettingFragment.this, 0);
					mOrdinaryUpdate.SetDialogUpdateContent(
							mVerEn.getVersionName(), mVerEn.getApkSize(),
							mVerEn.getUpgradeDesc());
					mOrdinaryUpdate.show();
				} else if (mVerEn.getUpgradeType().equals("2")) {
					updateNew.setVisibility(View.VISIBLE);
					mUrgentUpdate = new CustomMessageDialog(getActivity(),
							SettingFragment.this, 1);
					mUrgentUpdate.SetDialogUpdateContent(
							mVerEn.getVersionName(), mVerEn.getApkSize(),
							mVerEn.getUpgradeDesc());
					mUrgentUpdate.show();
				}
			}
		} else if (url.equals("/sns/logout")) {
			// State "0" only removes the progress dialog and the user stays logged in. State "1"
			// runs the full exit.
			if ("0".equals(state)) {
				base.dismissProgressDialog();
			} else if ("1".equals(state)) {
				String platformToken = mConfig.getString(
						"PLATFORM_TOKEN", "");
				Log.v("ddd", "platformToken present:" + !TextUtils.isEmpty(platformToken));
				// Both branches call exit. The platform token only decides whether
				// session.deleteToken runs first.
				if (!TextUtils.isEmpty(platformToken)) {
					session.deleteToken();
					exit();
				} else {
					exit();
				}
			}
		}
	}

	private void exit() {
		// The progress dialog is dismissed before the null check, so it goes away even when the
		// fragment has already detached.
		base.dismissProgressDialog();
		if (getActivity() == null) {
			return;
		} else {
			((UMForSlidingActivity) getActivity()).paperflyArrivedDismiss();
		}
		// Drops the whole local database described by the application's DaoConfig, removing every
		// stored table for the user.
		FinalDb db = FinalDb.create(base.getDaoConfig());
		db.dropDb();
		base.setKEY("");
		mConfig.setString("PLATFORM_TOKEN", "");
		// Preference and static-field cleanup runs before the chat disconnect broadcast and the
		// login screen.
		clearAndStoreData();
		FriendsMainActivity.isFirst = true;
		com.belnevia.shnu.activity.main.MainActivity.isChange = false;
		ManyUtils.exitXmpp();
		// Sent to the chat receiver with the exit_ok flag and a disconnect command after exitXmpp
		// has run.
		Intent exitIntent = new Intent("shnuorgchat_receiver");
		exitIntent.putExtra("exit_ok", true);
		FriendsMainActivity.isFirst = true;
		exitIntent.putExtra("shnuorgchat_service", "shnuorgsystem_chat_disconnect");
		getActivity().sendBroadcast(exitIntent);
		Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
		// With CLEAR_TOP, if LoginActivity is already in the task, the activities above it are
		// finished. The isClose extra is passed for LoginActivity to read.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loginIntent.putExtra("isClose", true);
		startActivity(loginIntent);
	}

	/**
	 * Resets per-user state in several stores: SharedPreferences through PreferencesUtil and a
	 * direct editor, static fields in Constants, IConfig flags, keys held by the application,
	 * WebView cookies and one file. Some values are reset to non-empty defaults, such as group
	 * type 1, ad flag "1", currentTab 3 and isFirst true.
	 */
	private void clearAndStoreData() {
		PreferencesUtil.saveTimeStamp(getActivity(),
				"friend_list_update_time", "0");
		PreferencesUtil.saveToken(prefs, "");
		PreferencesUtil.savePwd(prefs, "");
		PreferencesUtil.setNewPaperFly(prefs, 0);
		PreferencesUtil.saveGroupType(prefs, 1);
		PreferencesUtil.isCloseAD(prefs, "1");
		PreferencesUtil.setMovementAddress(prefs, "");
		PreferencesUtil.setMovementEmail(prefs, "");
		PreferencesUtil.setMovementQQ(prefs, "");
		PreferencesUtil.setMovementTel(prefs, "");
		PreferencesUtil.setMovementUserName(prefs, "");
		PreferencesUtil.setPostFlipe(prefs, true);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("last_share_is_true", "1");
		// commit writes synchronously, so the flag is stored before the logout continues.
		edit.commit();
		Constants.USERSEX = "";
		Constants.USERNOTE = "";
		Constants.USERSCHOOL = "";
		Constants.USERNAME = "";
		Constants.USERIMAGEHEADURL = "";
		Constants.currentTab = 3;
		Constants.fansNum = 0;
		Constants.isFirst = true;
		base.dismissProgressDialog();
		base.RemoveNewPaperFlyCount();
		PreferencesUtil.setNewDynamic(prefs, 0);
		removeWebViewCookie();
		IConfig config = BaseApplication.getInstance().getPreferenceConfig();
		config.setBoolean("FANS_NEW_FLAG", false);
		config.setBoolean("NEW_FLAG", false);

		// Removes these stored user entries from the application, so cached token, icon, name and
		// sex are not reused by the next login.
		base.removeKey(new String[] { "userToken", "key", "userIcon",
				"userName", "userSex", "userCertifyUrl" });

		try {
			// Looks for the "mybg" file in the app's private files directory. The return value of
			// delete is not checked, and any exception is printed without stopping the logout.
			File file = new File(getActivity().getFilesDir(), "mybg");
			LogUtil.getLogger().d(file.getAbsolutePath());
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除Cookie */
	private void removeWebViewCookie() {
		// createInstance must be called before CookieSyncManager.getInstance, which otherwise
		// throws. The closing sync writes the removals to persistent storage.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	public void showNew() {
		// The getActivity guard turns calls that arrive while detached into no-ops. mNewTip is
		// assigned in onCreateView.
		if (getActivity() != null) {
			mNewTip.setVisibility(View.VISIBLE);
		}
	}

	public void hideNew() {
		if (getActivity() != null) {
			mNewTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMessageReceivedNotify(int num) {
		// A positive count shows the marker and zero hides it. A negative count falls back to the
		// stored NEW_FLAG; for example, -1 with NEW_FLAG true shows it. Logout sets NEW_FLAG to
		// false, so after logout a negative count hides the marker.
		if (num > 0) {
			showNew();
		} else if (num == 0) {
			hideNew();
		} else {
			final IConfig config = BaseApplication.getInstance()
					.getPreferenceConfig();
			boolean isNew = config.getBoolean("NEW_FLAG", false);
			if (isNew) {
				showNew();
			} else {
				hideNew();
			}
		}
	}
}
