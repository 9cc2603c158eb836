package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An icon above a name, as feed rows show a user or a circle. A tap opens what the shown key
 * (a code or an id) names, when there is one.
 */
public abstract class IconNameView extends LinearLayout {

	private final ImageView mIcon;
	private final TextView mName;
	private String mKey;

	public IconNameView(Context context, AttributeSet attrs) {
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
				if (mKey != null && mKey.length() > 0) {
					open(mKey);
				}
			}
		});
	}

	/** Opens what key names. */
	protected abstract void open(String key);

	protected void show(String key, String name, String icon, ImageLoader imageLoader,
			DisplayImageOptions options) {
		mKey = key;
		mName.setText(name);
		imageLoader.displayImage(icon, mIcon, options);
	}
}
