package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * A list of users (a post's participants, common friends) behind the extra requestUrl, titled by
 * the extra title when one is given.
 */
public class DynamicEntrantActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		String title = getIntent().getStringExtra("title");
		TextView titleText = (TextView) findViewById(R.id.plain_title);
		if (TextUtils.isEmpty(title)) {
			titleText.setText(R.string.dynamic_entrant_screen_title);
		} else {
			titleText.setText(title);
		}
	}
}
