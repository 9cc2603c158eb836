/*
 * A circle tile for feed rows that passes its name and icon to IconNameView.show, keyed by
 * idCircle. open starts the circle screen for that id through DynamicUtil.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.DynamicCircleEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A circle in a feed row: its icon above its name. A tap opens the circle.
 */
public class CircleView extends IconNameView {

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void open(String idCircle) {
		DynamicUtil.startCircleActivity(getContext(), idCircle);
	}

	public void initData(String nameCircle, String iconCircle, String idCircle, Context context,
			ImageLoader imageLoader, DisplayImageOptions options) {
		show(idCircle, nameCircle, iconCircle, imageLoader, options);
	}

	/**
	 * Unpacks the entity into the string overload, so both entry points show the tile the same
	 * way.
	 */
	public void initData(DynamicCircleEntity circle, Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		initData(circle.getNameCircle(), circle.getIconCircle(), circle.getIdCircle(), context,
				imageLoader, options);
	}
}
