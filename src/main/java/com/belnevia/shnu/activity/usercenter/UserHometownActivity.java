package com.belnevia.shnu.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hometown picker: lists the backend's districts; a tap writes UserInfoActivity.codeHometown and
 * nameHometown and returns.
 */
public class UserHometownActivity extends UMActivity {
	private static final String DISTRICT_URL = "/sid/userCenterService/vid/districtList";
	private final List<String> codes = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_user_hometown);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfoActivity.codeHometown = codes.get(position);
				UserInfoActivity.nameHometown = names.get(position);
				finish();
			}
		});
		((ViewGroup) findViewById(R.id.plain_content)).addView(list);
		get(DISTRICT_URL);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		if (!DISTRICT_URL.equals(url) || !"1".equals(state)) {
			return;
		}
		try {
			JSONArray districts = new JSONObject(data).getJSONArray("districtList");
			for (int i = 0; i < districts.length(); i++) {
				JSONObject district = districts.getJSONObject(i);
				codes.add(district.getString("codeHometown"));
				names.add(district.getString("nameHometown"));
			}
		} catch (JSONException e) {
			LogUtil.getLogger().e(e);
		}
		adapter.notifyDataSetChanged();
	}
}
