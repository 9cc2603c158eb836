package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A followed user in a feed row: the avatar above the nickname. A tap opens the user's page.
 */
public class ActentionView extends LinearLayout {

	private final ImageView mAvatar;
	private final TextView mName;
	private String mCodeUser;

	public ActentionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		mAvatar = new ImageView(context);
		mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mAvatar, new LayoutParams(size, size));
		mName = new TextView(context);
		mName.setSingleLine(true);
		mName.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCodeUser != null && mCodeUser.length() > 0) {
					DynamicUtil.startActivity(getContext(), mCodeUser);
				}
			}
		});
	}

	public void initData(UserEntity user, Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		mCodeUser = user.getCodeUser();
		mName.setText(user.getNameUser());
		imageLoader.displayImage(user.getIconUser(), mAvatar, options);
	}
}
