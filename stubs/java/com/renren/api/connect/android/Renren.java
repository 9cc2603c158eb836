/*
 * Stand-in for the Renren SDK session (a hosted sign-in service that cannot run here). No account
 * is ever authorised, so there is no local session and logout has nothing to end.
 */
package com.renren.api.connect.android;

import android.content.Context;

public class Renren {

	public Renren(String apiKey, String secret, String appId, Context context) {
	}

	public void logout(Context context) {
	}
}
