/*
 * Replacement for the service library's media policy, with the members the app calls: one shared
 * instance that owns the app's audio playback, and stop(), which ends whatever it is playing.
 * Nothing in the app hands it a player yet, so stop() has nothing to end until something does.
 */
package com.wisedu.service.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPolicy {

	private static MediaPolicy sInstance;

	private MediaPlayer mPlayer;

	private MediaPolicy() {
	}

	public static synchronized MediaPolicy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MediaPolicy();
		}
		return sInstance;
	}

	/** Stops and releases the player this policy holds, if any. */
	public synchronized void stop() {
		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}
}
