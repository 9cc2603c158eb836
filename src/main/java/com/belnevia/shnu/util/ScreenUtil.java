package com.belnevia.shnu.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * dp to px conversion and poster scaling.
 */
public class ScreenUtil {

	/**
	 * Converts dp to px with the screen's density.
	 */
	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The poster scaled to the screen's width and targetHeight; null when there is nothing to
	 * scale.
	 */
	public static Bitmap getPosterBitmap(Context context, Bitmap src, int targetHeight) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		if (src == null || targetHeight <= 0 || width <= 0) {
			return null;
		}
		return Bitmap.createScaledBitmap(src, width, targetHeight, true);
	}
}
