/*
 * Stand-in for the Tencent Weibo sign-in screen (a hosted sign-in service that cannot run here):
 * it closes at once with RESULT_CANCELED, so the caller learns that no account was authorised.
 */
package com.tencent.weibo;

import android.app.Activity;
import android.os.Bundle;

public class OAuthV2ImplicitGrantActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
