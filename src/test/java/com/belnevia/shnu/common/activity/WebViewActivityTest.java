/*
 * Checks that ManyUtils.toActivity with link type "9" starts WebViewActivity, and that its web
 * view loads the given URL. The intent recorded by the source activity's shadow is passed to a
 * newly built WebViewActivity.
 */
package com.belnevia.shnu.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.util.ManyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser, opened by a link of type 9. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void aLinkOfType9ShowsItsPage() throws Exception {
		StandIns.up();
		Activity from = Robolectric.setupActivity(Activity.class);
		ManyUtils.toActivity("9", from, "o1", "http://127.0.0.1/page.html", "feed");
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		// The WebView is taken as child 0 of R.id.plain_content, so this cast fails if another
		// view comes first in that container.
		WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.plain_content)).getChildAt(0);
		assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
	}
}
