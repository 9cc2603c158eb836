package com.belnevia.shnu.activity.userdetail;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * A user's page, opened by DynamicUtil.startActivity with the extras codeUser, source and
 * idObject. Only a navigation target: it shows its title.
 */
public class UserDetailActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_target_screen);
		((TextView) findViewById(R.id.link_target_title)).setText(R.string.user_detail_title);
	}
}
