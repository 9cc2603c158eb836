package com.belnevia.shnu.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicEntrantActivity;

/**
 * The users codeUser ("" = me) follows (formWhere "formCenterAttention") or codeUser's fans
 * ("formCenterFans"), listed as DynamicEntrantActivity lists users; opening the fans hides the
 * new-fans badge through the broadcast shnuorgdismiss_new_fans.
 */
public class UserFansActivity extends DynamicEntrantActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean fans = "formCenterFans".equals(getIntent().getStringExtra("formWhere"));
		String codeUser = getIntent().getStringExtra("codeUser");
		getIntent().putExtra("title", getString(fans ? R.string.plain_title_user_fans : R.string.plain_title_user_attention));
		getIntent().putExtra("requestUrl", "/sid/findPersonService/vid/" + (fans ? "fansList" : "attentionList")
				+ "?codeUser=" + (codeUser == null ? "" : codeUser));
		super.onCreate(savedInstanceState);
		if (fans) {
			sendBroadcast(new Intent("shnuorgdismiss_new_fans"));
		}
	}
}
