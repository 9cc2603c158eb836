package com.belnevia.shnu.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;

/**
 * Renren authorization (started with isAuth, for results 135, 34 and 6). The sign-in service
 * cannot be had, so no account is ever authorised and the caller gets RESULT_CANCELED.
 */
public class RenrenAuthorizeActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.renren_authorize_screen_title);
	}
}
