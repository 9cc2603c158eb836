/*
 * Shows one system notice: the title extra, or a default title when that extra is null or empty,
 * above a text view that holds the content extra.
 */
package com.belnevia.shnu.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.shnu.R;

/**
 * One system notice, started by MainActivity for each notice it fetched, with the extras
 * sys_notice_title and sys_notice_contant.
 */
public class SysNoticeActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		String title = getIntent().getStringExtra("sys_notice_title");
		TextView titleText = (TextView) findViewById(R.id.plain_title);
		// TextUtils.isEmpty covers both a missing title extra and an empty one.
		if (TextUtils.isEmpty(title)) {
			titleText.setText(R.string.sys_notice_screen_title);
		} else {
			titleText.setText(title);
		}
		TextView content = new TextView(this);
		// A missing content extra gives null, which the TextView shows as empty text.
		content.setText(getIntent().getStringExtra("sys_notice_contant"));
		((ViewGroup) findViewById(R.id.plain_content)).addView(content);
	}
}
