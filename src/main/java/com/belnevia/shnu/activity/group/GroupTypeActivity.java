/*
 * Lists the circle types from the group_types string array and passes the chosen one on to the
 * create form. The list is built in code inside the shared plain layout, and the screen closes
 * after the choice.
 */
package com.belnevia.shnu.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Choose the type of a new circle (opened from the top-right menu); a type opens
 * GroupCreateActivity with codeCircleType, its position from "1".
 */
public class GroupTypeActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_group_type);
		ListView types = new ListView(this);
		types.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.group_types)));
		types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Worked case: the third entry, position 2, sends codeCircleType "3", so the codes
				// depend on the order of the array.
				startActivity(new Intent(GroupTypeActivity.this, GroupCreateActivity.class)
						.putExtra("codeCircleType", String.valueOf(position + 1)));
				// Finishing here means back from the create form skips this list.
				finish();
			}
		});
		((ViewGroup) findViewById(R.id.plain_content)).addView(types);
	}
}
