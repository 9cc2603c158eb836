// Replacement of the customised Universal Image Loader's CircularBitmapDisplayer, written from the
// app's callers: shows the largest centred circle of the bitmap, transparent outside it.
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

public class CircularBitmapDisplayer implements BitmapDisplayer {

	public CircularBitmapDisplayer() {
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		Matrix shift = new Matrix();
		shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(shift);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		imageView.setImageBitmap(circle);
		return circle;
	}
}
