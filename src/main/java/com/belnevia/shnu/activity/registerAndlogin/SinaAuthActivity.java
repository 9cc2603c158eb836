package com.belnevia.shnu.activity.registerAndlogin;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Sina Weibo authorization (started with isAuth, for result 45). The sign-in service cannot be
 * had, so no account is ever authorised and the caller gets RESULT_CANCELED.
 */
public class SinaAuthActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.sina_auth_screen_title);
	}
}
