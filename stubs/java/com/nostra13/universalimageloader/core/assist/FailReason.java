// Replacement of the customised Universal Image Loader's FailReason, written from the app's
// callers: why ImageLoader could not show an image (handed to onLoadingFailed).
package com.nostra13.universalimageloader.core.assist;

public enum FailReason {
	/** The image could not be fetched. */
	IO_ERROR,
	/** The fetched bytes are not an image. */
	DECODING_ERROR,
	/** The image did not fit in memory. */
	OUT_OF_MEMORY
}
