package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Sharing a post or topic to a bound microblog account (extras type, idPost or idSubject).
 */
public class ShareDynamicActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.share_dynamic_screen_title);
	}
}
