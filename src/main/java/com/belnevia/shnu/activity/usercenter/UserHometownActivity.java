package com.belnevia.shnu.activity.usercenter;

import android.os.Bundle;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicEntrantActivity;

/**
 * Hometown picker: lists the backend's districts as DynamicEntrantActivity lists users; a tap
 * writes UserInfoActivity.codeHometown and nameHometown and returns.
 */
public class UserHometownActivity extends DynamicEntrantActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", getString(R.string.plain_title_user_hometown));
		getIntent().putExtra("requestUrl", "/sid/userCenterService/vid/districtList");
		listKey = "districtList";
		codeKey = "codeHometown";
		nameKey = "nameHometown";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPick(int position) {
		UserInfoActivity.codeHometown = codes.get(position);
		UserInfoActivity.nameHometown = names.get(position);
		finish();
	}
}
