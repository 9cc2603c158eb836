/*
 * Lists the paper planes held in the local store and opens one on tap. Every time the screen comes
 * to front, onResume asks the PaperFly store for all planes under request id 139, and
 * DataTransmitResponse swaps the rows in when that id comes back, so the list is fresh after
 * returning from a letter. Each row uses the platform two-line layout with the sender name above
 * the message.
 */
package com.belnevia.shnu.activity.friends.paperplane;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;

import java.io.Serializable;
import java.util.List;

/**
 * History of the paper planes stored on this device (opened from the plane screens), newest
 * first: sender and text. A tap opens the plane's letter in ArrivePaperPlaneActivity without its
 * flight (SHOW_ANIM false, isOptionDB true).
 */
public class PaperPlaneHistoryActivity extends UMActivity implements DataTransmit {

	/**
	 * Filled only from DataTransmitResponse and read by the row views and the tap handler.
	 */
	private ArrayAdapter<PaperFlyEntity> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_paper_plane_history);
		adapter = new ArrayAdapter<PaperFlyEntity>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses the two-line row and puts toString() into
				// text1; both text views are then overwritten with the sender name and the
				// message.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getNameUser());
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getMessage());
				return row;
			}
		};
		// The list is built in code and added to the plain_content frame of the shared
		// screen_plain layout.
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PaperPlaneHistoryActivity.this, ArrivePaperPlaneActivity.class);
				// The tapped entity is passed whole under pfe.
				intent.putExtra("pfe", adapter.getItem(position));
				intent.putExtra("SHOW_ANIM", false);
				intent.putExtra("isOptionDB", true);
				startActivity(intent);
			}
		});
		((FrameLayout) findViewById(R.id.plain_content)).addView(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate reloads on every return to this screen; 139 must
		// match the id checked in DataTransmitResponse.
		LocalDataManager.getInstance(this).getPaperFly().QueryAllPaperFlyData(139);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void DataTransmitResponse(Serializable data, int requestID) {
		// Replies under any other request id are ignored.
		if (requestID == 139) {
			// Clearing first keeps a repeated query from doubling the rows.
			adapter.clear();
			adapter.addAll((List<PaperFlyEntity>) data);
		}
	}
}
