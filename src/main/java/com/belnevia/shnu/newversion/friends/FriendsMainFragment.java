/*
 * Shows the conversations from the local chat store and keeps them current while the fragment is
 * visible. onResume registers a receiver for two broadcast actions and reloads; onPause
 * unregisters it. Every broadcast calls load, which replaces the adapter's contents with a fresh
 * query and toggles the empty view. A row tap starts FriendTalkForListActivity with the partner's
 * sex, code, name and icon as extras.
 */
package com.belnevia.shnu.newversion.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.FriendTalkListEntity;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.util.Time;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalFragment;

/**
 * Private letters: a side-menu content of MainActivity (Letter). One row per conversation the
 * chat service stores (partner, last message, its time, unread count), newest first; a tap opens
 * the talk. The list follows new letters and what is read.
 */
public class FriendsMainFragment extends FinalFragment {

	/**
	 * Created in onCreateView, which runs before onResume, so load always finds it set.
	 */
	private ArrayAdapter<FriendTalkListEntity> adapter;
	private View empty;

	/**
	 * The intent's content is never read; any broadcast of the registered actions reloads the
	 * whole list.
	 */
	private final BroadcastReceiver changes = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends_main, container, false);
		empty = view.findViewById(R.id.friends_main_empty);
		adapter = new ArrayAdapter<FriendTalkListEntity>(inflater.getContext(), 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.friends_main_item,
							parent, false);
				}
				FriendTalkListEntity talk = getItem(position);
				ImageLoader.getInstance().displayImage(talk.getTalkIcon(),
						(ImageView) row.findViewById(R.id.friends_main_item_icon),
						"2".equals(talk.getSex()) ? R.drawable.com_ic_defaultavatar_girl
								: R.drawable.com_ic_defaultavatar_boy);
				((TextView) row.findViewById(R.id.friends_main_item_name)).setText(talk.getTalkName());
				((TextView) row.findViewById(R.id.friends_main_item_content)).setText(
						talk.getLastContent());
				((TextView) row.findViewById(R.id.friends_main_item_time)).setText(
						Time.compareTime(String.valueOf(talk.getLastTime())));
				TextView count = (TextView) row.findViewById(R.id.friends_main_item_count);
				count.setText(String.valueOf(talk.getNoReadCount()));
				// The count text is set even when hidden, so a recycled row never keeps another
				// talk's badge.
				count.setVisibility(talk.getNoReadCount() > 0 ? View.VISIBLE : View.GONE);
				return row;
			}
		};
		ListView list = (ListView) view.findViewById(R.id.friends_main_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				FriendTalkListEntity talk = adapter.getItem(position);
				Intent intent = new Intent(getActivity(), FriendTalkForListActivity.class);
				intent.putExtra("sex", talk.getSex());
				intent.putExtra("talkCode", talk.getTalkCode());
				intent.putExtra("talkName", talk.getTalkName());
				intent.putExtra("talkIcon", talk.getTalkIcon());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("shnuorgaccept_message_broadcast");
		// Both actions lead to the same full reload.
		filter.addAction("shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ");
		// Paired with the unregister in onPause. Broadcasts sent while paused are missed, but the
		// load call here picks up their effect on return.
		getActivity().registerReceiver(changes, filter);
		load();
	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, while the activity is still reachable.
		getActivity().unregisterReceiver(changes);
		super.onPause();
	}

	private void load() {
		adapter.clear();
		// Every call rebuilds the list from the store, so rows read in another screen lose their
		// unread badge here.
		adapter.addAll(LocalDataManager.getInstance(getActivity()).getChat().queryTalks());
		// The empty view shows only when the query returned no conversations.
		empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
