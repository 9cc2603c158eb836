package com.belnevia.shnu.activity.usercenter;

import android.app.Activity;

/**
 * My favourite activities; the activity list records the tapped row in pos.
 */
public class UserCollectMovementActivity extends Activity {
	public static int pos;
}
