package com.belnevia.shnu.activity.userdetail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the comments shown under the personal details of a user's page; UserDetailListAdapter
 * puts this one view into row 0 of the page's list. Also the list of my comments.
 */
public class UserDetailCommentView extends LinearLayout {

	public UserDetailCommentView(Context context) {
		this(context, null);
	}

	public UserDetailCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * One line per comment ({commContent, titlePost, idPost}); a tap opens the comment's post.
	 */
	public void setComments(JSONArray comments) {
		removeAllViews();
		for (int i = 0; i < comments.length(); i++) {
			final JSONObject comment = comments.optJSONObject(i);
			TextView line = new TextView(getContext());
			line.setText(comment.optString("commContent") + " // " + comment.optString("titlePost"));
			line.setPadding(16, 12, 16, 12);
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), DynamicDetailsForListActivity.class);
					intent.putExtra("idPost", comment.optString("idPost"));
					getContext().startActivity(intent);
				}
			});
			addView(line);
		}
	}
}
