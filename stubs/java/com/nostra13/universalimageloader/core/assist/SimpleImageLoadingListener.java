// Replacement of the customised Universal Image Loader's SimpleImageLoadingListener, written from
// the app's callers: the listener of one displayImage call, called on the main thread with
// onLoadingStarted, then one of onLoadingComplete, onLoadingFailed or onLoadingCancelled.
// Every method does nothing here; callers override the ones they need.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadingListener {

	public void onLoadingStarted(String imageUri, View view) {
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	/** loadedImage is the image shown, or null for an empty uri. */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}
}
