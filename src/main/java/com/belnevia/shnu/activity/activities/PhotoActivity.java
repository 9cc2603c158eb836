package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * The photos of a post, opened by DynamicUtil.startPhotoActivity with the extras idPost and type.
 * Only a navigation target: it shows its title.
 */
public class PhotoActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_target_screen);
		((TextView) findViewById(R.id.link_target_title)).setText(R.string.post_photo_title);
	}
}
