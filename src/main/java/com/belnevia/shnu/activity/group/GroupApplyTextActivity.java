/*
 * Collects a reason and posts it with the circle id to APPLY_URL. A cancelled result is set in
 * onCreate before any input, so leaving by back or any other way without a success still hands the
 * caller a result Intent; only a success reply for APPLY_URL replaces it and then finishes.
 */
package com.belnevia.shnu.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomToast;

import net.tsz.afinal.http.AjaxParams;

/**
 * The reason for joining a private circle (extra idCircle). Every exit returns an Intent whose
 * ApplyOk is "1" once the application was sent, else "0".
 */
public class GroupApplyTextActivity extends UMActivity {
	private static final String APPLY_URL = "/sid/circleService/vid/applyJoinCircle";
	private EditText reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_group_apply);
		// Set up front so the caller's onActivityResult gets data with ApplyOk rather than null.
		setResult(RESULT_CANCELED, new Intent().putExtra("ApplyOk", "0"));
		View form = getLayoutInflater().inflate(R.layout.group_apply_text,
				(ViewGroup) findViewById(R.id.plain_content));
		reason = (EditText) form.findViewById(R.id.group_apply_reason);
		form.findViewById(R.id.group_apply_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time from the launching Intent.
				String idCircle = getIntent().getStringExtra("idCircle");
				AjaxParams params = new AjaxParams();
				// A missing idCircle extra is sent as an empty string rather than null.
				params.put("idCircle", idCircle == null ? "" : idCircle);
				// The reason is trimmed but an empty one is still posted; no length check is made
				// here.
				params.put("reason", reason.getText().toString().trim());
				post(APPLY_URL, params);
			}
		});
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// The url must equal the constant as passed to post; a state other than "1" leaves the
		// form open with the cancelled result still set.
		if (APPLY_URL.equals(url) && "1".equals(state)) {
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			setResult(RESULT_OK, new Intent().putExtra("ApplyOk", "1"));
			finish();
		}
	}
}
