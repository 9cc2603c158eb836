package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.DynamicCircleEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A circle in a feed row: its icon above its name. A tap opens the circle.
 */
public class CircleView extends LinearLayout {

	private final ImageView mIcon;
	private final TextView mName;
	private String mIdCircle;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		mIcon = new ImageView(context);
		mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mIcon, new LayoutParams(size, size));
		mName = new TextView(context);
		mName.setSingleLine(true);
		mName.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIdCircle != null && mIdCircle.length() > 0) {
					DynamicUtil.startCircleActivity(getContext(), mIdCircle);
				}
			}
		});
	}

	public void initData(String nameCircle, String iconCircle, String idCircle, Context context,
			ImageLoader imageLoader, DisplayImageOptions options) {
		mIdCircle = idCircle;
		mName.setText(nameCircle);
		imageLoader.displayImage(iconCircle, mIcon, options);
	}

	public void initData(DynamicCircleEntity circle, Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		initData(circle.getNameCircle(), circle.getIconCircle(), circle.getIdCircle(), context,
				imageLoader, options);
	}
}
