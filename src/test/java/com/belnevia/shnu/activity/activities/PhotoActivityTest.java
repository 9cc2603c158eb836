/*
 * Tests that the photos of a post open in PhotoActivity with one pager page each. Signed in as
 * 10002, the test opens the details of post 20001, waits for its adapter and clicks the first
 * photo. It then starts PhotoActivity with the intent the details screen recorded. It waits for
 * the pager's adapter, expects 2 pages, and waits until the first page holds a decoded bitmap.
 */
package com.belnevia.shnu.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post's photos, opened from the post's picture in post details. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		// The sign-in must follow up(), which creates the backend it talks to.
		StandIns.signIn("10002");
	}

	@Test
	public void aPostsPhotosShowOnePageEach() throws Exception {
		DynamicDetailsForListActivity d = Robolectric.buildActivity(DynamicDetailsForListActivity.class,
				new Intent().putExtra("idPost", "20001")).setup().get();
		// The details adapter appears only after the post has loaded, so the test polls before
		// binding.
		assertTrue(StandIns.idleUntil(() -> d.ddAdapter != null));
		((LinearLayout) d.ddAdapter.getView(0, null, new LinearLayout(d)).findViewById(
				R.id.dynamic_details_photos)).getChildAt(0).performClick();
		PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		// The pager's adapter is set only once the photos are known, so the page count is read
		// after this wait.
		assertTrue(StandIns.idleUntil(() -> a.pager.getAdapter() != null));
		assertEquals(2, a.pager.getAdapter().getCount());
		// The image loads off the main thread, so the test waits until the first page's drawable
		// is a bitmap.
		assertTrue(StandIns.idleUntil(() -> a.pager.getChildCount() > 0
				&& ((ImageView) a.pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable));
	}
}
