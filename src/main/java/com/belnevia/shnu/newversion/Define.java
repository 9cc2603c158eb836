/*
 * Holds three prebuilt DisplayImageOptions for Universal Image Loader. All three cache in memory
 * and on disc and decode to RGB_565, and they differ only in how the loaded bitmap is displayed.
 * As static finals, each is built once when the class loads and is shared by every caller.
 */
package com.belnevia.shnu.newversion;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircularBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image options shared by the screens that do not build their own (same as UMActivity's).
 */
public class Define {

	/**
	 * Fades the image in over 300 ms, and clears the target view before loading so a reused view
	 * does not show its old picture meanwhile.
	 */
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisc()
			.displayer(new FadeInBitmapDisplayer(300))
			.resetViewBeforeLoading()
			.build();

	/**
	 * Draws the loaded bitmap clipped to a circle.
	 */
	public static final DisplayImageOptions circularOptions = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisc()
			.displayer(new CircularBitmapDisplayer())
			.build();

	/**
	 * Draws the bitmap with corners rounded to a radius of 7 px.
	 */
	public static final DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(7))
			.build();
}
