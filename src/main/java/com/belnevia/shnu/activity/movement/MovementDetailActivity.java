/*
 * Loads one movement by its idActivity extra with a single GET, fills the screen from the reply,
 * and keeps the join button in step with two values: the static isJoin, which another screen can
 * change while this one is behind it, and closed, taken from the reply. Both onResume and the
 * reply handler run showJoin, so the button is right whichever of the two comes last.
 */
package com.belnevia.shnu.activity.movement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

import org.json.JSONObject;

/**
 * Movement detail (extra idActivity): loads the movement and shows it. Its join button opens
 * MovementJoinSureActivity with the fee as coast; that screen sets isJoin to "1" after a sign-up
 * and to "0" otherwise. A closed movement cannot be joined.
 */
public class MovementDetailActivity extends UMActivity {
	/**
	 * Static so another screen can set it without holding this one; showJoin reads it again at the
	 * next onResume.
	 */
	public static String isJoin = "0";
	private Button join;
	private String idActivity;
	private String coast = "";
	/**
	 * Starts true so the button stays disabled until a reply says sign-up is open.
	 */
	private boolean closed = true;
	private String GET_MOVEMENT = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movement_detail_activity);
		// Reset on each create, since the static value may still hold a previous movement's
		// answer.
		isJoin = "0";
		idActivity = getIntent().getStringExtra("idActivity");
		join = (Button) findViewById(R.id.ok);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MovementDetailActivity.this,
						MovementJoinSureActivity.class);
				intent.putExtra("idActivity", idActivity);
				intent.putExtra("coast", coast);
				startActivity(intent);
			}
		});
		// Kept in a field so the reply handler can tell this request's reply from others by its
		// url.
		GET_MOVEMENT = "/sid/activityService/vid/activityDetail?idActivity=" + idActivity;
		get(GET_MOVEMENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showJoin();
	}

	private void showJoin() {
		boolean joined = "1".equals(isJoin);
		join.setEnabled(!joined && !closed);
		join.setText(joined ? R.string.plain_movement_joined : R.string.plain_movement_join);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Any other url, or a state other than "1", leaves the screen as it was.
		if (!url.equals(GET_MOVEMENT) || !"1".equals(state)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			String poster = json.optString("imagePoster");
			if (poster.length() > 0) {
				imageLoader.displayImage(poster, (ImageView) findViewById(R.id.movementPhoto),
						R.drawable.activity_ic_defaultavatar_list_100, options);
			}
			((TextView) findViewById(R.id.movementTitle)).setText(json.optString("titleActivity"));
			show(R.id.movementAddress, R.string.movement_address, json.optString("nameLocation"));
			show(R.id.movementType, R.string.movement_type, json.optString("nameActivitytype"));
			show(R.id.movementNumMember, R.string.movement_num, json.optString("numParticipant"));
			coast = json.optString("fee");
			// An absent fee or "0" shows the free text; any other value is shown as sent.
			boolean free = coast.length() == 0 || "0".equals(coast);
			((TextView) findViewById(R.id.notice)).setText(getString(R.string.movement_join_fee)
					+ (free ? getString(R.string.plain_movement_free) : coast));
			// statActivity "1" closes sign-up whatever the state ("0" not started, "1" running,
			// "2" ended); an ended movement is closed too.
			String stateActivity = json.optString("state");
			closed = "1".equals(json.optString("statActivity")) || "2".equals(stateActivity);
			// Index into plain_movement_states: 3 when statActivity is "1", otherwise the state
			// itself, e.g. state "2" with statActivity "0" picks entry 2. A state that is not an
			// integer throws here, so isJoin and the button keep their earlier values.
			int shown = "1".equals(json.optString("statActivity")) ? 3 : Integer.parseInt(stateActivity);
			((TextView) findViewById(R.id.movementStateText)).setText(
					getResources().getStringArray(R.array.plain_movement_states)[shown]);
			isJoin = json.optString("isJoin");
			showJoin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void show(int view, int format, String value) {
		((TextView) findViewById(view)).setText(Html.fromHtml(String.format(getString(format), value)));
	}
}
