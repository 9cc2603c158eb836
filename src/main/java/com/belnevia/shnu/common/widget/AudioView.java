package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.util.LogUtil;

/**
 * The media of a post in one view: a play button for its audio (with its length), its video
 * (opened by the player the system offers) and the name of its attachment; each row only when
 * the post has it.
 */
public class AudioView extends LinearLayout {

	private MediaPlayer mPlayer;

	/**
	 * @param audioTime  the audio's length in seconds
	 * @param isDetails  false at every call site; it changes nothing here
	 */
	public AudioView(Context context, AttributeSet attrs, final String audioPost, int audioTime,
			String videoName, final String videoUrl, String attachName, boolean isDetails) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (audioPost != null && audioPost.length() > 0) {
			Button play = new Button(context);
			play.setText(String.format("\u25B6 %02d:%02d", audioTime / 60, audioTime % 60));
			play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(audioPost);
				}
			});
			addView(play);
		}
		if (videoUrl != null && videoUrl.length() > 0) {
			TextView video = row(context, videoName != null && videoName.length() > 0
					? videoName : videoUrl);
			video.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(videoUrl), "video/*");
					getContext().startActivity(intent);
				}
			});
		}
		if (attachName != null && attachName.length() > 0) {
			row(context, attachName);
		}
	}

	private TextView row(Context context, String text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setPadding(0, 8, 0, 8);
		addView(row);
		return row;
	}

	/** Starts the audio, or stops it when it is playing. */
	private void toggle(String url) {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			return;
		}
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(url);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					mPlayer = null;
				}
			});
			mPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.getLogger().e(e);
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
