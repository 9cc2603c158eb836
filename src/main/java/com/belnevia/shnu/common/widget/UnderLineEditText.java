/*
 * Draws horizontal rules behind an EditText's text, one per line height from the first line down,
 * and then lets the EditText draw its text on top of them.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText ruled like letter paper: a line under every text line, down to the bottom of the
 * view.
 */
public class UnderLineEditText extends EditText {

	private final Paint paint = new Paint();

	public UnderLineEditText(Context context) {
		this(context, null);
	}

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffd8d8d8);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		// Takes whichever is larger. Example: a 400 px view with 50 px lines gets 8 rules even
		// while it holds one line of text.
		int count = Math.max(getLineCount(), getHeight() / lineHeight);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int baseline = getPaddingTop() + lineHeight;
		for (int i = 0; i < count; i++) {
			int y = baseline + i * lineHeight;
			canvas.drawLine(left, y, right, y, paint);
		}
		// super runs last so the text is painted over the rules.
		super.onDraw(canvas);
	}
}
