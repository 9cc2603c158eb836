package com.belnevia.shnu.activity.group;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Create a circle (opened from the footer of my circles, extra type).
 */
public class GroupCreateActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_group_create);
	}
}
