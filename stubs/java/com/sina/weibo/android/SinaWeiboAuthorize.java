/*
 * Stand-in for the Sina Weibo sign-in helper (a hosted sign-in service that cannot run here). The
 * app only creates it; it holds no account.
 */
package com.sina.weibo.android;

import android.app.Activity;

public class SinaWeiboAuthorize {

	public SinaWeiboAuthorize(Activity activity) {
	}
}
