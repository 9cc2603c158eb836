package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Writing a post (extra isVote for a vote).
 */
public class CreateDynamicActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(getIntent().getBooleanExtra(
				"isVote", false) ? R.string.create_dynamic_screen_vote_title
				: R.string.create_dynamic_screen_title);
	}
}
