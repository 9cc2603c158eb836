package com.belnevia.shnu.activity.group;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Circle detail (extras idCircle, and flagNoRead from my circles).
 */
public class GroupDetailActivity extends UMActivity {
	/** The post screen writes "2" after joining the circle and "4" after leaving it. */
	public static String memberState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_group_detail);
	}
}
