package com.belnevia.shnu.activity.userdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the personal details at the top of a user's page; UserDetailListAdapter puts this one
 * view into row 0 of the page's list.
 */
public class UserDetailHeaderView extends LinearLayout {

	public UserDetailHeaderView(Context context) {
		this(context, null);
	}

	public UserDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
