package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of users (a post's participants, common friends) behind the extra requestUrl, whose
 * reply holds them under "userList", titled by the extra title when one is given; a tap opens
 * the user's page.
 */
public class DynamicEntrantActivity extends UMActivity {
	private String requestUrl;
	/** The reply's key of the list and the keys of an entry's code and name. */
	protected String listKey = "userList", codeKey = "codeUser", nameKey = "nameUser";
	protected final List<String> codes = new ArrayList<String>();
	protected final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		String title = getIntent().getStringExtra("title");
		TextView titleText = (TextView) findViewById(R.id.plain_title);
		if (TextUtils.isEmpty(title)) {
			titleText.setText(R.string.dynamic_entrant_screen_title);
		} else {
			titleText.setText(title);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPick(position);
			}
		});
		((ViewGroup) findViewById(R.id.plain_content)).addView(list);
		requestUrl = getIntent().getStringExtra("requestUrl");
		get(requestUrl);
	}

	/** A tap on entry position: the user's page. */
	protected void onPick(int position) {
		DynamicUtil.startActivity(this, codes.get(position));
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		if (!url.equals(requestUrl) || !"1".equals(state)) {
			return;
		}
		try {
			JSONArray entries = new JSONObject(data).getJSONArray(listKey);
			for (int i = 0; i < entries.length(); i++) {
				codes.add(entries.getJSONObject(i).getString(codeKey));
				names.add(entries.getJSONObject(i).getString(nameKey));
			}
		} catch (JSONException e) {
			LogUtil.getLogger().e(e);
		}
		adapter.notifyDataSetChanged();
	}
}
