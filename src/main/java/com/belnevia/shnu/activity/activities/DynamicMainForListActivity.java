/*
 * Shows an empty plain screen carrying only the posts-home title; it requests and draws nothing
 * beyond what the base activity does.
 */
package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * The older posts home; ManyUtils keeps it when going home.
 */
public class DynamicMainForListActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(
				R.string.dynamic_main_for_list_screen_title);
	}
}
