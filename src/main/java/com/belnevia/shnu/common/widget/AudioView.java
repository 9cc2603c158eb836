package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wisedu.service.utils.MediaPolicy;

/**
 * The media of a post in one view: a play button for its audio (with its length), its video
 * (opened by the player the system offers) and the name of its attachment; each row only when
 * the post has it. The audio plays through the shared MediaPolicy, so a screen's stop() ends it.
 */
public class AudioView extends LinearLayout {

	private String mAudio;

	/**
	 * @param audioTime  the audio's length in seconds
	 * @param isDetails  false at every call site; it changes nothing here
	 */
	public AudioView(Context context, AttributeSet attrs, final String audioPost, int audioTime,
			String videoName, final String videoUrl, String attachName, boolean isDetails) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (audioPost != null && audioPost.length() > 0) {
			mAudio = audioPost;
			Button play = new Button(context);
			play.setText(String.format("\u25B6 %02d:%02d", audioTime / 60, audioTime % 60));
			play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MediaPolicy.getInstance(getContext()).toggle(audioPost);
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

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAudio != null) {
			MediaPolicy.getInstance(getContext()).stop(mAudio);
		}
	}
}
