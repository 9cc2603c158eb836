package com.belnevia.shnu.activity.usercenter;

import android.app.Activity;

/**
 * My activities; the sign-up screen sets quit after a successful sign-up.
 */
public class UserMovementActivity extends Activity {
	public static boolean quit;
}
