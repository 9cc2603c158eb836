package com.belnevia.shnu.activity.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Flies the plane of a FlyContainer: it rises from the bottom left across to the right edge,
 * shrinking as it goes away, one pass every FLIGHT_MS, again and again until stop. How long it
 * flies is up to the caller.
 */
public class PaperPlane {

	private static final long FLIGHT_MS = 2400;
	private static PaperPlane instance;

	private PaperPlane() {
	}

	public static synchronized PaperPlane getInstance(Context context) {
		if (instance == null) {
			instance = new PaperPlane();
		}
		return instance;
	}

	public void fly(FlyContainer container) {
		ImageView plane = container.getPlane();
		plane.clearAnimation();
		AnimationSet flight = new AnimationSet(true);
		flight.setInterpolator(new AccelerateInterpolator(0.6f));
		TranslateAnimation across = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -0.6f);
		ScaleAnimation away = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		for (Animation part : new Animation[] { across, away }) {
			part.setDuration(FLIGHT_MS);
			part.setRepeatCount(Animation.INFINITE);
			flight.addAnimation(part);
		}
		plane.setVisibility(View.VISIBLE);
		plane.startAnimation(flight);
	}

	public void stop(FlyContainer container) {
		ImageView plane = container.getPlane();
		plane.clearAnimation();
		plane.setVisibility(View.INVISIBLE);
	}
}
