/*
 * Sets the shared plain layout and the live-detail title; onCreate reads none of the Intent
 * extras.
 */
package com.belnevia.shnu.activity.live;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Live detail (extras idLive, idObject, source, itemURL).
 */
public class LiveDetailActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_live_detail);
	}
}
