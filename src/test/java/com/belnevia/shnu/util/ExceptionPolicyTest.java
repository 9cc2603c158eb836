/*
 * Checks how ExceptionPolicy.processException turns errors into toasts. In the two-argument form
 * each SccException code shows its own string, with these exceptions: 2303 reuses the 2003
 * message, 203 gives the server error, and 202, 205 and 216 show nothing. Any other exception
 * gives the unknown-error message. In the form with a message argument, the listed codes show only
 * no-network, session-expired or the 209 message. The unlisted code 999 falls to no network, and
 * an exception that is not an SccException shows nothing.
 */
package com.belnevia.shnu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.shnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each SDK error code's message (0: none). */
@RunWith(RobolectricTestRunner.class)
public class ExceptionPolicyTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void eachCodeShowsItsMessage() {
		// Each pair is an error code and the string resource its toast must show, with 0 meaning
		// no toast at all.
		int[][] cases = { { -3, R.string.error_no_network }, { -2, R.string.error_network },
				{ 101, R.string.scc_error_101 }, { 102, R.string.scc_error_102 },
				{ 103, R.string.scc_error_103 }, { 104, R.string.scc_error_104 },
				{ 209, R.string.scc_error_209 }, { 402, R.string.scc_error_402 },
				{ 403, R.string.scc_error_403 }, { 404, R.string.scc_error_404 },
				{ 2001, R.string.scc_error_2001 }, { 2002, R.string.scc_error_2002 },
				{ 2003, R.string.scc_error_2003 }, { 2101, R.string.scc_error_2101 },
				{ 2102, R.string.scc_error_2102 }, { 2104, R.string.scc_error_2104 },
				{ 2105, R.string.scc_error_2105 }, { 2106, R.string.scc_error_2106 },
				{ 2107, R.string.scc_error_2107 }, { 2201, R.string.scc_error_2201 },
				{ 2301, R.string.scc_error_2301 }, { 2302, R.string.scc_error_2302 },
				{ 2303, R.string.scc_error_2003 }, { 2304, R.string.scc_error_2304 },
				{ 203, R.string.error_server }, { 202, 0 }, { 205, 0 }, { 216, 0 } };
		for (int[] c : cases) {
			// The toast record is cleared for each code, so the check sees only what that code
			// produced.
			ShadowToast.reset();
			ExceptionPolicy.processException(app, new SccException(c[0]));
			// The code is used as the failure message, so a failing assertion names its case.
			assertTrue(c[0] + "", c[1] == 0 ? ShadowToast.shownToastCount() == 0
					: ShadowToast.showedCustomToast(app.getString(c[1]), R.id.toast_text));
		}
		ExceptionPolicy.processException(app, new IllegalStateException());
		assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.error_unknown), R.id.toast_text));
	}

	@Test
	public void withAMessageOnlyNetworkAndSessionCodesAreShown() {
		int[][] cases = { { -3, R.string.error_no_network }, { 999, R.string.error_no_network },
				{ 202, R.string.error_session_expired }, { 203, R.string.error_session_expired },
				{ 205, R.string.error_session_expired }, { 216, R.string.error_session_expired },
				{ 209, R.string.scc_error_209 } };
		for (int[] c : cases) {
			ShadowToast.reset();
			// With the extra empty message, 202, 203, 205 and 216 all give session expired, 999
			// falls back to no network and 209 keeps its own message.
			ExceptionPolicy.processException(app, new SccException(c[0]), "");
			assertTrue(c[0] + "", ShadowToast.showedCustomToast(app.getString(c[1]), R.id.toast_text));
		}
		ShadowToast.reset();
		ExceptionPolicy.processException(app, new IllegalStateException(), "");
		// Unlike the two-argument form, an exception that is not an SccException shows no toast
		// here.
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
