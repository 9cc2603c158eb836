/*
 * Lists the signed-in user's posts as feed rows. onCreate adds an empty ListView to the plain
 * layout and requests the posts URL. The success callback turns the reply's list array into an
 * adapter for that view.
 */
package com.belnevia.shnu.activity.usercenter;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My posts (extra formWhere) as feed rows, from /sid/postService/vid/myPosts.
 */
public class UserPostActivity extends UMActivity {
	private static final String POSTS_URL = "/sid/postService/vid/myPosts";
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_user_post);
		list = new ListView(this);
		((ViewGroup) findViewById(R.id.plain_content)).addView(list);
		get(POSTS_URL);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Replies for other URLs, or with a state other than "1", leave the list as it is.
		if (!POSTS_URL.equals(url) || !"1".equals(state)) {
			return;
		}
		try {
			// A new adapter replaces any earlier one, so each successful reply shows only its own
			// rows. A reply that is not a JSON object is logged and changes nothing.
			list.setAdapter(new DynamicListAdapter(this, DynamicUtil.resolveDynamicList(new JSONObject(data), "list", false),
					ImageLoader.getInstance(), Define.roundOptions, Define.circularOptions, Define.options, null));
		} catch (JSONException e) {
			LogUtil.getLogger().e(e);
		}
	}
}
