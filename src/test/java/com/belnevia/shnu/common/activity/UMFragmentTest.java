/*
 * Checks that starting MainActivity with no active network makes a fragment's request show the
 * custom network-unavailable toast. The ConnectivityManager shadow is cleared before the activity
 * is built, so the request made during setup already finds no network. StandIns.idleUntil then
 * runs the looper until a toast with that string in R.id.toast_text has been shown.
 */
package com.belnevia.shnu.common.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The base fragment, as the picks fragment inside the main screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class UMFragmentTest {

	@Test
	public void withoutNetworkAFragmentRequestSaysNetworkUnavailable() throws Exception {
		BaseApplication app = StandIns.up();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(StandIns.idleUntil(() -> ShadowToast.showedCustomToast(
				app.getString(R.string.err_network_unvaliable), R.id.toast_text)));
	}
}
