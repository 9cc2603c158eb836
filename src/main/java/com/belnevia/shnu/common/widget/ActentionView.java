package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A followed user in a feed row: the avatar above the nickname. A tap opens the user's page.
 */
public class ActentionView extends IconNameView {

	public ActentionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void open(String codeUser) {
		DynamicUtil.startActivity(getContext(), codeUser);
	}

	public void initData(UserEntity user, Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		show(user.getCodeUser(), user.getNameUser(), user.getIconUser(), imageLoader, options);
	}
}
