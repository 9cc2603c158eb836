package com.belnevia.shnu.activity.main;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * A user's home page, opened by DynamicUtil.startActivity with the extras codeUser, source and
 * idObject; ManyUtils keeps it when going home. Only a navigation target: it shows its title.
 */
public class HomePageActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_target_screen);
		((TextView) findViewById(R.id.link_target_title)).setText(R.string.user_detail_title);
	}
}
