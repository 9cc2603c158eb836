/*
 * Shows the message-setting screen: the shared plain layout with only its title set and nothing
 * added to its content area.
 */
package com.belnevia.shnu.activity.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Message setting (opened from the settings).
 */
public class UserMessageSettingActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the title lookup, or findViewById finds no title view.
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_message_setting);
	}
}
