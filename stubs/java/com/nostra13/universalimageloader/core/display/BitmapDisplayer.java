// Replacement of the customised Universal Image Loader's BitmapDisplayer, written from the app's
// callers: the common type of the displayers that DisplayImageOptions.Builder.displayer takes.
// It puts a loaded bitmap into the view and returns the bitmap shown.
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {
	Bitmap display(Bitmap bitmap, ImageView imageView);
}
