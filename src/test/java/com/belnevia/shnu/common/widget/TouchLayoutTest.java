/*
 * Checks that TouchLayout reports a horizontal swipe made over a child to its fling listener when
 * the finger lifts, whether or not the child handles touches. swipe gives a 480 by 200 layout a
 * child that fills it and sends down, two moves and up. It then returns every offset the listener
 * received.
 */
package com.belnevia.shnu.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layout that takes a horizontal swipe from its children. */
@RunWith(RobolectricTestRunner.class)
public class TouchLayoutTest {

	@Test
	public void aSwipeLeftOverAChildIsReportedOnRelease() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button child = new Button(activity);
		// A swipe from x 300 to x 120 is expected to report 180, and the button must not be left
		// pressed.
		assertEquals("[180.0] false", swipe(activity, child) + " " + child.isPressed());
	}

	@Test
	public void aSwipeLeftOverAChildThatTakesNoTouchIsReportedToo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("[180.0]", swipe(activity, new TextView(activity)).toString());
	}

	/** Swipes from 300 to 120 over the child filling the layout; gives the offsets reported. */
	private static List<Float> swipe(Activity activity, View child) {
		TouchLayout layout = new TouchLayout(activity);
		layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		activity.setContentView(layout);
		layout.layout(0, 0, 480, 200);
		child.layout(0, 0, 480, 200);
		List<Float> flings = new ArrayList<Float>();
		layout.setFlingListener(flings::add);
		long t = SystemClock.uptimeMillis();
		float[][] moves = { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 120 }, { MotionEvent.ACTION_UP, 120 } };
		for (float[] m : moves) {
			// Each row holds the action and the x position; y stays at 50, inside the 200 px
			// height, and every event shares the same time.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], m[1], 50, 0));
		}
		return flings;
	}
}
