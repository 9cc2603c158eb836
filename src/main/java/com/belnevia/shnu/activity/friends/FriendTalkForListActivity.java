package com.belnevia.shnu.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Private talk with one user (extras sex, talkCode, talkName, talkIcon). While it is in front
 * the main screen is told so through ACTION_IS_IN_FRIEND_TALK (key_result "1", else "0").
 */
public class FriendTalkForListActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_friend_talk);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendInTalk("1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendInTalk("0");
	}

	private void sendInTalk(String state) {
		Intent intent = new Intent("shnuorgandroid.intent.action.ACTION_IS_IN_FRIEND_TALK");
		intent.putExtra("key_result", state);
		sendBroadcast(intent);
	}
}
