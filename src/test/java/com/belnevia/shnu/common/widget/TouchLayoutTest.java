package com.belnevia.shnu.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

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
		TouchLayout layout = new TouchLayout(activity);
		Button child = new Button(activity);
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
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], m[1], 50, 0));
		}
		assertEquals("[180.0] false", flings + " " + child.isPressed());
	}
}
