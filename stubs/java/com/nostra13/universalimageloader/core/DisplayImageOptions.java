// Replacement of the customised Universal Image Loader's DisplayImageOptions, written from the
// app's callers: how ImageLoader shows an image (memory and disc cache, bitmap config, displayer,
// whether the view is emptied before loading). Built with its Builder.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class DisplayImageOptions {

	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final Bitmap.Config bitmapConfig;
	final BitmapDisplayer displayer;
	final boolean resetViewBeforeLoading;

	private DisplayImageOptions(Builder b) {
		cacheInMemory = b.cacheInMemory;
		cacheOnDisc = b.cacheOnDisc;
		bitmapConfig = b.bitmapConfig;
		displayer = b.displayer;
		resetViewBeforeLoading = b.resetViewBeforeLoading;
	}

	public static class Builder {
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private BitmapDisplayer displayer;
		private boolean resetViewBeforeLoading;

		public Builder() {
		}

		/** Keep loaded images in the memory cache. */
		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		/** Keep fetched images in the app's cache directory. */
		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config config) {
			bitmapConfig = config;
			return this;
		}

		/** How a loaded image is put into the view; plain setImageBitmap when not set. */
		public Builder displayer(BitmapDisplayer d) {
			displayer = d;
			return this;
		}

		/** Empty the view before loading when there is no placeholder. */
		public Builder resetViewBeforeLoading() {
			resetViewBeforeLoading = true;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
