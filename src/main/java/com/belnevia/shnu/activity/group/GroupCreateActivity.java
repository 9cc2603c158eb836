/*
 * Builds the create-circle request from the form and posts it to CREATE_URL. The click handler
 * checks the name, then gathers the description, the privacy box and the circle type from the
 * launching Intent. The success handler shows the server message, raises the shared
 * CircleMyCircleFragment.isRefresh flag and closes the screen.
 */
package com.belnevia.shnu.activity.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.newversion.circle.CircleMyCircleFragment;

import net.tsz.afinal.http.AjaxParams;

/**
 * Create a circle (opened from the footer of my circles, extra type, or from GroupTypeActivity,
 * extra codeCircleType): name (required), description and public or private. The new circle is
 * mine, so my circles reload.
 */
public class GroupCreateActivity extends UMActivity {
	private static final String CREATE_URL = "/sid/circleService/vid/createCircle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_group_create);
		// The form is inflated straight into plain_content, and the click handler finds its fields
		// through this view.
		final View form = getLayoutInflater().inflate(R.layout.group_create,
				(ViewGroup) findViewById(R.id.plain_content));
		form.findViewById(R.id.group_create_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ((EditText) form.findViewById(R.id.group_create_name)).getText()
						.toString().trim();
				// The name is trimmed first, so a name of only spaces counts as empty: a toast
				// shows and no request is sent.
				if (name.length() == 0) {
					CustomToast.ShowToast(GroupCreateActivity.this,
							getString(R.string.group_create_no_name), Gravity.BOTTOM, 0, 50);
					return;
				}
				// Opened from my circles the extra is absent, so codeCircleType goes out as "".
				String type = getIntent().getStringExtra("codeCircleType");
				AjaxParams params = new AjaxParams();
				params.put("nameCircle", name);
				params.put("circleDescrip", ((EditText) form.findViewById(
						R.id.group_create_descrip)).getText().toString().trim());
				// Checked sends "2", the private range, and unchecked sends "1".
				params.put("rangeCircle", ((CheckBox) form.findViewById(
						R.id.group_create_private)).isChecked() ? "2" : "1");
				params.put("codeCircleType", type == null ? "" : type);
				post(CREATE_URL, params);
			}
		});
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Any other reply leaves the form filled so the user can send again.
		if (CREATE_URL.equals(url) && "1".equals(state)) {
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			// Static flag shared with CircleMyCircleFragment; GroupDetailActivity raises the same
			// flag after a join or leave.
			CircleMyCircleFragment.isRefresh = true;
			finish();
		}
	}
}
