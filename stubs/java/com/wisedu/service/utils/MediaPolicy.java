/*
 * Replacement for the service library's media policy, with the members the app calls: one shared
 * instance that owns the app's audio playback, and stop(), which ends whatever it is playing.
 */
package com.wisedu.service.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPolicy {

	private static MediaPolicy sInstance;

	private MediaPlayer mPlayer;

	private String mUrl;

	private MediaPolicy() {
	}

	public static synchronized MediaPolicy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MediaPolicy();
		}
		return sInstance;
	}

	/** Plays the audio at url in place of what it was playing, or stops it when it is what it plays. */
	public synchronized void toggle(String url) {
		boolean playing = url.equals(mUrl);
		stop();
		if (playing) {
			return;
		}
		mPlayer = new MediaPlayer();
		mUrl = url;
		try {
			mPlayer.setDataSource(url);
			mPlayer.setOnPreparedListener(MediaPlayer::start);
			mPlayer.setOnCompletionListener(mp -> stop());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/** Stops the audio at url if it is what this policy plays. */
	public synchronized void stop(String url) {
		if (url.equals(mUrl)) {
			stop();
		}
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
			mUrl = null;
		}
	}
}
