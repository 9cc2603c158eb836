package com.belnevia.shnu.activity.friends;

import android.app.Activity;

/**
 * Older friends home; ManyUtils keeps it when going home, logout sets isFirst.
 */
public class FriendsMainActivity extends Activity {
	/** Set on logout so the next entry loads afresh. */
	public static boolean isFirst;
}
