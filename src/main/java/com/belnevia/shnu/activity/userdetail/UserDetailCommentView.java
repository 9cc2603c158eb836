package com.belnevia.shnu.activity.userdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the comments shown under the personal details of a user's page; UserDetailListAdapter
 * puts this one view into row 0 of the page's list.
 */
public class UserDetailCommentView extends LinearLayout {

	public UserDetailCommentView(Context context) {
		this(context, null);
	}

	public UserDetailCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
