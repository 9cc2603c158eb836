package com.belnevia.shnu.activity.main;

import android.app.Activity;

/**
 * Older main screen; only its flag is used (cleared on logout).
 */
public class MainActivity extends Activity {
	public static boolean isChange;
}
