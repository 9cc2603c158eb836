package com.belnevia.shnu.activity.registerAndlogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录。The name and password go to /sns/login the way SplashActivity's auto-login sends them,
 * and a success is saved the same way. Then, by what the caller put on the intent:
 * hasResult → RESULT_OK back to the caller; SEND_REQUEST → back to the caller, which sends its
 * stored request again (UMActivity.onStart); className → that screen with the caller's extras;
 * nothing → MainActivity. isClose (after logout) closes every other screen; auto (session
 * expired) signs in again with the saved name and password or token. A refused sign-in shows the
 * backend's message (UMActivity's toast).
 */
public class LoginActivity extends UMActivity {

	private static final String LOGIN_URL = "/sns/login";

	private EditText nameEdit;
	private EditText passwordEdit;
	private SharedPreferences prefs;
	private BaseApplication base;
	/** What the running sign-in sent; saved once the backend accepts it. */
	private String name = "";
	private String password = "";
	private boolean auto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		base = (BaseApplication) getApplication();
		nameEdit = (EditText) findViewById(R.id.login_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		nameEdit.setText(PreferencesUtil.getUserName(prefs));
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(nameEdit.getText().toString().trim(), passwordEdit.getText().toString(),
						"", false);
			}
		});

		if (getIntent().getBooleanExtra("isClose", false)) {
			ManyUtils.toLogin();
		}
		if (getIntent().getBooleanExtra("auto", false)) {
			String savedPassword = PreferencesUtil.getPwd(prefs);
			String savedName = PreferencesUtil.getUserName(prefs);
			String savedToken = PreferencesUtil.getToken(prefs);
			// The same test as SplashActivity.loadmain.
			if (ManyUtils.isNotEmpty(savedToken) || (ManyUtils.isNotEmpty(savedPassword)
					&& ManyUtils.isNotEmpty(savedName))) {
				login(savedName, savedPassword, savedToken, true);
			}
		}
	}

	/**
	 * Without a token the password stands in for it, as in SplashActivity.loadmain.
	 */
	private void login(String name, String password, String token, boolean auto) {
		this.name = name;
		this.password = password;
		this.auto = auto;
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("name", name);
		ajaxParams.put("password", password);
		ajaxParams.put("token", ManyUtils.isNotEmpty(token) ? token : password);
		ajaxParams.put("type", auto ? "auto" : "manual");
		ajaxParams.put("userSource", ManyUtils.getUmengChannel());
		ajaxParams.put("numVersion", "1.1.0");
		ajaxParams.put("imei", base.getIMEI());
		ajaxParams.put("isUserReg", PreferencesUtil.getIsUserReg(prefs));
		base.showProgressDialog(this);
		post(LOGIN_URL, ajaxParams);
	}

	@Override
	protected void onHttpRequestSuccess(Object object, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(object, url, state, status, data, msg);
		if (!LOGIN_URL.equals(url)) {
			return;
		}
		base.dismissProgressDialog();
		if ("1".equals(state)) {
			try {
				JSONObject json = new JSONObject(data);
				if (!json.isNull("token")) {
					PreferencesUtil.saveToken(prefs, json.getString("token"));
				}
				base.setUserToken(json.isNull("codeUser") ? "" : json.getString("codeUser"));
				base.setKEY(json.isNull("key") ? "" : json.getString("key"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Read by SplashActivity's auto-login at the next start.
			PreferencesUtil.saveUserName(prefs, name);
			PreferencesUtil.savePwd(prefs, password);
			base.getPreferenceConfig().setString("PLATFORM_TOKEN", "");
			LogUtil.getLogger().d("login success " + base.getUserToken());
			goOn();
		} else if (auto) {
			// As SplashActivity does when its auto-login is refused; the form stays for the user.
			auto = false;
			PreferencesUtil.savePwd(prefs, "");
			PreferencesUtil.saveToken(prefs, "");
			base.setKEY("");
		}
	}

	private void goOn() {
		Intent intent = getIntent();
		IntentEntity intentEntity = (IntentEntity) intent.getSerializableExtra("className");
		Class target = intentEntity == null || intentEntity.getActivityList() == null
				|| intentEntity.getActivityList().isEmpty() ? null
				: intentEntity.getActivityList().get(0);
		if (intent.getBooleanExtra("hasResult", false)) {
			setResult(RESULT_OK);
		} else if (intent.hasExtra("SEND_REQUEST")) {
			// The caller is still below this screen and sends its stored request when it shows.
		} else if (target != null) {
			Intent next = new Intent(intent);
			next.removeExtra("className");
			next.setClass(this, target);
			startActivity(next);
		} else {
			Intent main = new Intent(this, MainActivity.class);
			main.putExtra("isOK", true);
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main);
		}
		finish();
	}
}
