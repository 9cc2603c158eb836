/*
 * Lets the user set or change a password. onCreate builds the form inside the plain layout and
 * hides the old-password field unless the extra hasPassword is "1". The save button checks the new
 * password locally, then posts it. The success callback for the save URL shows the server's
 * message and closes the screen.
 */
package com.belnevia.shnu.activity.usercenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomToast;

import net.tsz.afinal.http.AjaxParams;

/**
 * Set or change the password (extras hasPassword, userNick): the old one when hasPassword is
 * "1", the new one twice; POST /sid/userCenterService/vid/savePassword (oldPassword,
 * newPassword), then back.
 */
public class UserPasswordSettingActivity extends UMActivity {
	private static final String SAVE_URL = "/sid/userCenterService/vid/savePassword";
	private EditText oldPassword, newPassword, again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_password_setting);
		getLayoutInflater().inflate(R.layout.user_password_setting, (ViewGroup) findViewById(R.id.plain_content));
		oldPassword = (EditText) findViewById(R.id.password_old);
		newPassword = (EditText) findViewById(R.id.password_new);
		again = (EditText) findViewById(R.id.password_again);
		// A missing extra counts the same as no password, so the old-password field is hidden.
		if (!"1".equals(getIntent().getStringExtra("hasPassword"))) {
			oldPassword.setVisibility(View.GONE);
		}
		findViewById(R.id.password_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = newPassword.getText().toString();
				// The checks run in order: an empty new password is refused before the two entries
				// are compared, so two empty entries never reach the server.
				if (password.length() == 0) {
					CustomToast.showToast(UserPasswordSettingActivity.this, R.string.password_empty);
				} else if (!password.equals(again.getText().toString())) {
					CustomToast.showToast(UserPasswordSettingActivity.this, R.string.password_mismatch);
				} else {
					AjaxParams params = new AjaxParams();
					params.put("oldPassword", oldPassword.getText().toString());
					params.put("newPassword", password);
					post(SAVE_URL, params);
				}
			}
		});
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// A reply with any other state keeps the screen open, so the user can try again.
		if (SAVE_URL.equals(url) && "1".equals(state)) {
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			finish();
		}
	}
}
