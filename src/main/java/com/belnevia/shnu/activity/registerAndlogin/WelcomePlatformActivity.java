/*
 * Greets the platform user by nickname and, on each button tap, posts the typed name and password
 * with the platform user's id, idsNo and token. Only a state "1" reply stores the returned sign-in
 * and moves on; any other reply just closes the progress dialog and leaves the form for another
 * try.
 */
package com.belnevia.shnu.activity.registerAndlogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.LoginBackEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.PreferencesUtil;

import net.tsz.afinal.http.AjaxParams;

/**
 * 平台用户绑定。SplashActivity opens it (for result 0) when /sns/smcp/isBound says the campus
 * platform user of EXTRA_USER is not bound to an account yet. The user signs in once with an
 * account's name and password, /sns/smcp/bound binds the platform user to it, and the sign-in is
 * saved and MainActivity opened as SplashActivity does for a bound user. Its return finishes the
 * splash.
 */
public class WelcomePlatformActivity extends UMActivity {

	private static final String BOUND_URL = "/sns/smcp/bound";

	/**
	 * A null user is greeted and sent as empty strings.
	 */
	private OUser user;
	private String platformToken;
	private SharedPreferences prefs;
	private BaseApplication base;
	private EditText nameEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_platform_screen);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		base = (BaseApplication) getApplication();
		user = (OUser) getIntent().getSerializableExtra("EXTRA_USER");
		platformToken = getIntent().getStringExtra("EXTRA_PLATFORM_TOKEN");
		nameEdit = (EditText) findViewById(R.id.welcome_platform_name);
		passwordEdit = (EditText) findViewById(R.id.welcome_platform_password);
		((TextView) findViewById(R.id.welcome_platform_hello)).setText(getString(
				R.string.welcome_platform_screen_hello, user == null ? "" : user.getNickname()));
		findViewById(R.id.welcome_platform_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
	}

	/**
	 * Reads the fields at tap time, so each tap sends what is typed then; the progress dialog
	 * shown here is closed by the reply handler.
	 */
	private void bind() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("name", nameEdit.getText().toString().trim());
		ajaxParams.put("password", passwordEdit.getText().toString());
		ajaxParams.put("uid", user == null ? "" : String.valueOf(user.getId()));
		ajaxParams.put("idsNo", user == null ? "" : user.getIdsNo());
		ajaxParams.put("sccToken", platformToken);
		ajaxParams.put("numVersion", "1.1.0");
		ajaxParams.put("imei", base.getIMEI());
		base.showProgressDialog(this);
		post(BOUND_URL, ajaxParams);
	}

	@Override
	protected void onHttpRequestSuccess(Object object, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(object, url, state, status, data, msg);
		// Replies to other urls neither close the dialog nor act here.
		if (!BOUND_URL.equals(url)) {
			return;
		}
		base.dismissProgressDialog();
		if ("1".equals(state)) {
			// Gson maps the reply onto LoginBackEntity; its token, codeUser and key become the
			// stored sign-in.
			LoginBackEntity loginBackEntity = new Gson().fromJson(data, LoginBackEntity.class);
			// What SplashActivity saves for a bound platform user.
			PreferencesUtil.saveToken(prefs, loginBackEntity.getToken());
			base.setUserToken(loginBackEntity.getCodeUser());
			base.setKEY(loginBackEntity.getKey());
			// The account name is stored as empty and the platform's idsNo is stored in its place
			// as the platform name.
			PreferencesUtil.saveUserName(prefs, "");
			PreferencesUtil.savePlatformName(prefs, user == null ? "" : user.getIdsNo());
			// The platform token is kept in the preference config too; LoginActivity clears that
			// entry on its own sign-in.
			base.getPreferenceConfig().setString("PLATFORM_TOKEN", platformToken);

			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP and isOK as on LoginActivity's way to the main screen; the data of this
			// screen's own intent is passed on to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isOK", true);
			intent.setData(getIntent().getData());
			startActivity(intent);
			finish();
		}
	}
}
