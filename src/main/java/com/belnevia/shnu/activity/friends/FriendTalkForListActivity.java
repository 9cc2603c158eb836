package com.belnevia.shnu.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.FriendTalkEntity;
import com.belnevia.shnu.activity.entity.FriendTalkListEntity;
import com.belnevia.shnu.activity.friends.paperplane.ArrivePaperPlaneActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;

/**
 * Private talk with one user (extras sex, talkCode, talkName, talkIcon; talkCode "101" is the
 * feedback account): the messages the chat service stores, oldest first, and a box whose text
 * goes to that user through the chat service and is stored. Letters that come in while it is
 * in front show at once; what is shown is marked read, and the main screen and the letters list are
 * told through ACTION_FRIEND_MAIN_NO_READ. With extensionType "1" it answers a paper plane
 * (extensionContent, its text, shows above the talk) and a sent answer sets
 * ArrivePaperPlaneActivity.isCommented. While it is in front the main screen is told so through
 * ACTION_IS_IN_FRIEND_TALK (key_result "1", else "0").
 */
public class FriendTalkForListActivity extends UMActivity {

	private final FriendTalkListEntity talk = new FriendTalkListEntity();
	private boolean planeReply;
	private EditText edit;
	private ArrayAdapter<FriendTalkEntity> adapter;

	private final BroadcastReceiver letters = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_talk);
		Intent intent = getIntent();
		talk.setTalkCode(intent.getStringExtra("talkCode"));
		talk.setTalkName(intent.getStringExtra("talkName"));
		talk.setTalkIcon(intent.getStringExtra("talkIcon"));
		talk.setSex(intent.getStringExtra("sex"));
		((TextView) findViewById(R.id.friend_talk_title)).setText(talk.getTalkName());
		planeReply = "1".equals(intent.getStringExtra("extensionType"));
		if (planeReply) {
			TextView plane = (TextView) findViewById(R.id.friend_talk_plane);
			plane.setText(getString(R.string.friend_talk_plane,
					intent.getStringExtra("extensionContent")));
			plane.setVisibility(View.VISIBLE);
		}
		edit = (EditText) findViewById(R.id.friend_talk_edit);
		adapter = new ArrayAdapter<FriendTalkEntity>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).getContent());
				row.setGravity(getItem(position).isMine() ? Gravity.END : Gravity.START);
				return row;
			}
		};
		((ListView) findViewById(R.id.friend_talk_list)).setAdapter(adapter);
		findViewById(R.id.friend_talk_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendInTalk("1");
		registerReceiver(letters, new IntentFilter("shnuorgaccept_message_broadcast"));
		load();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendInTalk("0");
		unregisterReceiver(letters);
	}

	private void sendInTalk(String state) {
		Intent intent = new Intent("shnuorgandroid.intent.action.ACTION_IS_IN_FRIEND_TALK");
		intent.putExtra("key_result", state);
		sendBroadcast(intent);
	}

	/** Shows the stored talk and marks it read. */
	private void load() {
		LocalDataManager.Chat chat = LocalDataManager.getInstance(this).getChat();
		adapter.clear();
		adapter.addAll(chat.queryMessages(talk.getTalkCode()));
		int read = chat.markRead(talk.getTalkCode());
		if (read > 0) {
			Intent intent = new Intent("shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ");
			intent.putExtra("key_result", "0");
			intent.putExtra("noRead", read);
			sendBroadcast(intent);
		}
	}

	/** Stores the text and hands it to the chat service; an empty box sends nothing. */
	private void send() {
		String text = edit.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		LocalDataManager.getInstance(this).getChat().saveMessage(talk, text, true);
		Intent intent = new Intent("shnuorgchat_receiver");
		intent.putExtra("shnuorgchat_service", "shnuorgletter");
		intent.putExtra("talkCode", talk.getTalkCode());
		intent.putExtra("msg", text);
		sendBroadcast(intent);
		edit.setText("");
		if (planeReply) {
			ArrivePaperPlaneActivity.isCommented = true;
		}
		load();
	}
}
