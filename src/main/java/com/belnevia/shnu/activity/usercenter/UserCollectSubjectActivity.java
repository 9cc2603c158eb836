package com.belnevia.shnu.activity.usercenter;

import android.app.Activity;

/**
 * My favourite topics; the topic screen sets cancelCollect when a topic is removed from them.
 */
public class UserCollectSubjectActivity extends Activity {
	public static boolean cancelCollect;
}
