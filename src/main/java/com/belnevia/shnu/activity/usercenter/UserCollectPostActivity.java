package com.belnevia.shnu.activity.usercenter;

import android.app.Activity;

/**
 * My favourite posts; the post screen sets refresh when a post is removed from them.
 */
public class UserCollectPostActivity extends Activity {
	public static boolean refresh;
}
