package com.belnevia.shnu.activity.friends.paperplane;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * History of sent and received paper planes (opened from the plane screens).
 */
public class PaperPlaneHistoryActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_paper_plane_history);
	}
}
