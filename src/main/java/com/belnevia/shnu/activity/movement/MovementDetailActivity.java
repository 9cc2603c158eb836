package com.belnevia.shnu.activity.movement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Movement detail (extra idActivity). Its join button opens MovementJoinSureActivity, which
 * sets isJoin to "1" after a sign-up and to "0" otherwise.
 */
public class MovementDetailActivity extends UMActivity {
	public static String isJoin = "0";
	private Button join;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_movement_detail);
		isJoin = "0";
		join = new Button(this);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MovementDetailActivity.this,
						MovementJoinSureActivity.class);
				intent.putExtra("idActivity", getIntent().getStringExtra("idActivity"));
				startActivity(intent);
			}
		});
		((ViewGroup) findViewById(R.id.plain_content)).addView(join);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean joined = "1".equals(isJoin);
		join.setEnabled(!joined);
		join.setText(joined ? R.string.plain_movement_joined : R.string.plain_movement_join);
	}
}
