/*
 * Builds the post form, loads my circles into the spinner, and submits through the inherited get
 * and post calls. All their answers arrive in onHttpRequestSuccess and are told apart by URL. The
 * spinner is filled at once with only the no-circle item and refilled when the circle list
 * arrives, and send maps the chosen position back into circles by subtracting one. Vote choices
 * are read from the VoteEntity objects kept in votes, not from the views.
 */
package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.GroupHomeEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.common.widget.SearchEdittext;
import com.belnevia.shnu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writing a post (extra isVote for a vote): title, content (required), optionally a circle of
 * mine, and for a vote two or more choices, each a SearchEdittext that keeps its VoteEntity, and
 * single or multiple choice.
 */
public class CreateDynamicActivity extends UMActivity {
	private static final String CIRCLES_URL = "/sid/circleService/vid/newIndex";
	private static final String CREATE_URL = "/sid/postService/vid/createPost";
	private boolean isVote;
	private EditText title;
	private EditText content;
	private Spinner circle;
	private ViewGroup options;
	/**
	 * Filled in step with the option views, one entry per view in the same order; send reads only
	 * this list.
	 */
	private final List<VoteEntity> votes = new ArrayList<VoteEntity>();
	/** The circles the spinner offers after its first item, none. */
	private List<GroupHomeEntity> circles = new ArrayList<GroupHomeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		isVote = getIntent().getBooleanExtra("isVote", false);
		((TextView) findViewById(R.id.plain_title)).setText(isVote
				? R.string.create_dynamic_screen_vote_title : R.string.create_dynamic_screen_title);
		// Inflating with a root attaches the form under plain_content and returns that root, so
		// the finds below search inside it.
		View v = getLayoutInflater().inflate(R.layout.create_dynamic,
				(ViewGroup) findViewById(R.id.plain_content));
		title = (EditText) v.findViewById(R.id.create_dynamic_title);
		content = (EditText) v.findViewById(R.id.create_dynamic_content);
		circle = (Spinner) v.findViewById(R.id.create_dynamic_circle);
		options = (ViewGroup) v.findViewById(R.id.create_dynamic_options);
		showCircles();
		if (isVote) {
			v.findViewById(R.id.create_dynamic_vote).setVisibility(View.VISIBLE);
			// Starts with two empty fields, the least send accepts once blank choices are dropped.
			addOption();
			addOption();
		}
		v.findViewById(R.id.create_dynamic_add_option).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addOption();
					}
				});
		v.findViewById(R.id.create_dynamic_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				send();
			}
		});
		get(CIRCLES_URL);
	}

	private void addOption() {
		SearchEdittext option = (SearchEdittext) getLayoutInflater().inflate(
				R.layout.create_dynamic_option, options, false);
		option.setHint(getString(R.string.create_dynamic_option_hint));
		VoteEntity ve = new VoteEntity();
		option.setVoteEntity(ve);
		votes.add(ve);
		options.addView(option);
	}

	private void showCircles() {
		List<String> names = new ArrayList<String>();
		names.add(getString(R.string.create_dynamic_no_circle));
		for (GroupHomeEntity c : circles) {
			names.add(c.getNameCircle());
		}
		circle.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				names));
	}

	private void send() {
		String text = content.getText().toString().trim();
		if (text.length() == 0) {
			CustomToast.ShowToast(this, getString(R.string.create_dynamic_no_content),
					Gravity.BOTTOM, 0, 50);
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("titlePost", title.getText().toString().trim());
		params.put("contentPost", text);
		int at = circle.getSelectedItemPosition();
		// Position 0 sends an empty idCircle, while position 2 sends circles.get(1).getIdCircle(),
		// the second circle from the server.
		params.put("idCircle", at > 0 ? circles.get(at - 1).getIdCircle() : "");
		if (isVote) {
			JSONArray items = new JSONArray();
			for (VoteEntity ve : votes) {
				// Blank choices are dropped, not rejected, so three fields with one left blank
				// still give two items and pass.
				if (ve.getVoteItem().trim().length() > 0) {
					items.put(ve.getVoteItem().trim());
				}
			}
			if (items.length() < 2) {
				CustomToast.ShowToast(this, getString(R.string.create_dynamic_few_options),
						Gravity.BOTTOM, 0, 50);
				return;
			}
			params.put("voteList", items.toString());
			params.put("voteType", ((CheckBox) findViewById(R.id.create_dynamic_multiple))
					.isChecked() ? "2" : "1");
		}
		post(CREATE_URL, params);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Answers whose state is not "1" are ignored for both URLs. A failed circle load keeps
		// only the no-circle item, and a failed post leaves the screen open.
		if (!"1".equals(state)) {
			return;
		}
		if (CIRCLES_URL.equals(url)) {
			try {
				// Assigning the list and then rebuilding the adapter keeps positions and circles
				// in step. If parsing throws, both the old list and the spinner stay as they were.
				circles = new GroupHomeEntity().getHomePageData("circleList", new JSONObject(data));
				showCircles();
			} catch (Exception e) {
				LogUtil.getLogger().e("my circles: " + e);
			}
		} else if (CREATE_URL.equals(url)) {
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			finish();
		}
	}
}
