/*
 * Requests the department list once, shows the names in a plain list and returns the tapped row's
 * code and name to the caller. codes and names are parallel lists indexed by list position.
 */
package com.belnevia.shnu.activity.registerAndlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 院系选择。UserInfoActivity opens it for result 9; a tapped department goes back with
 * RESULT_OK and the extras scienceCode and scienceName.
 */
public class ScienceListActivity extends UMActivity {

	private static final String SCIENCE_LIST_URL = "/sid/userCenterService/vid/getScienceList";

	private final List<String> codes = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.science_list_screen);
		ListView listView = (ListView) findViewById(R.id.science_list);
		// The adapter is given names itself, so filling that list and notifying is enough to
		// redraw.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes both lists at once; they are filled together, one entry each
				// per department.
				data.putExtra("scienceCode", codes.get(position));
				data.putExtra("scienceName", names.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		get(SCIENCE_LIST_URL);
	}

	@Override
	protected void onHttpRequestSuccess(Object object, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(object, url, state, status, data, msg);
		// Replies for other urls, or with a state other than "1", leave the list unchanged.
		if (SCIENCE_LIST_URL.equals(url) && "1".equals(state)) {
			try {
				JSONArray list = new JSONObject(data).getJSONArray("scienceList");
				// Cleared first so a second reply replaces the rows rather than appending to them.
				codes.clear();
				names.clear();
				for (int i = 0; i < list.length(); i++) {
					// optString gives "" for a department missing a code or name, so the row is
					// kept rather than skipped.
					codes.add(list.getJSONObject(i).optString("scienceCode"));
					names.add(list.getJSONObject(i).optString("scienceName"));
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
