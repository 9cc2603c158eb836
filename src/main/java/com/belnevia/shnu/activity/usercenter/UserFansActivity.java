package com.belnevia.shnu.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * My attentions (formWhere "formCenterAttention") or my fans ("formCenterFans"); opening the
 * fans hides the new-fans badge through the broadcast shnuorgdismiss_new_fans.
 */
public class UserFansActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		boolean fans = "formCenterFans".equals(getIntent().getStringExtra("formWhere"));
		((TextView) findViewById(R.id.plain_title)).setText(
				fans ? R.string.plain_title_user_fans : R.string.plain_title_user_attention);
		if (fans) {
			sendBroadcast(new Intent("shnuorgdismiss_new_fans"));
		}
	}
}
