package org.elderen.push.config;

import android.util.Log;

/**
 * The push library's log: silent until {@link #enableLogging()} (Configurations.Builder) turns it
 * on, then it writes debug lines under the tag "ElderenPush".
 */
public final class L {

	private static volatile boolean enabled = false;

	private L() {
	}

	public static void enableLogging() {
		enabled = true;
	}

	public static void d(String message) {
		if (enabled) {
			Log.d("ElderenPush", message);
		}
	}
}
