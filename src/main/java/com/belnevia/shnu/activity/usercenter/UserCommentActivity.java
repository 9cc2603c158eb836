/*
 * Lists the signed-in user's comments. onCreate puts a UserDetailCommentView in a scroll view and
 * requests the comments URL. The success callback fills the view from the reply's commentList
 * array.
 */
package com.belnevia.shnu.activity.usercenter;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.userdetail.UserDetailCommentView;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My comments (opened from the side menu header), from /sid/postService/vid/myComments, each
 * opening its post.
 */
public class UserCommentActivity extends UMActivity {
	private static final String COMMENTS_URL = "/sid/postService/vid/myComments";
	/**
	 * Created in onCreate before the request is sent, so the callback finds it set.
	 */
	private UserDetailCommentView comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_user_comment);
		comments = new UserDetailCommentView(this);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(comments);
		((ViewGroup) findViewById(R.id.plain_content)).addView(scroll);
		get(COMMENTS_URL);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Only replies for this URL with state "1" fill the view. A reply that is not a JSON
		// object, or has no commentList array, is logged and leaves the view as it was.
		if (COMMENTS_URL.equals(url) && "1".equals(state)) {
			try {
				comments.setComments(new JSONObject(data).getJSONArray("commentList"));
			} catch (JSONException e) {
				LogUtil.getLogger().e(e);
			}
		}
	}
}
