package com.belnevia.shnu.activity.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnevia.shnu.R;

/**
 * The area a paper plane flies across. It holds the plane image at its bottom left, hidden until
 * PaperPlane.fly starts the flight.
 */
public class FlyContainer extends FrameLayout {

	private ImageView plane;

	public FlyContainer(Context context) {
		this(context, null);
	}

	public FlyContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		plane = new ImageView(context);
		plane.setImageResource(R.drawable.paper_plane);
		plane.setVisibility(INVISIBLE);
		addView(plane, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.BOTTOM));
	}

	ImageView getPlane() {
		return plane;
	}
}
