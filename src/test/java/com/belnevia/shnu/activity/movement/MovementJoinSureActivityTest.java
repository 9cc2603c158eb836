/*
 * Opens MovementJoinSureActivity, either directly with idActivity and coast extras or through the
 * join button on MovementDetailActivity. A test fills the name, contact and address fields and
 * presses ok in one step. It then checks the toast, whether the screen finishes, the participants
 * stored in the backend, the static MovementDetailActivity.isJoin and Constants.MOVEMENT_NO, and
 * the saved preferences. Every test runs signed in as user 10001.
 */
package com.belnevia.shnu.activity.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing up for an activity: the form, its checks and the reply. */
@RunWith(RobolectricTestRunner.class)
public class MovementJoinSureActivityTest {

	private BaseApplication app;

	@Before
	public void setUp() throws Exception {
		app = StandIns.up();
		StandIns.signIn("10001");
	}

	/**
	 * All direct opens pass coast "0". The fee display is tested only through joinFrom, which
	 * carries the detail page's own extras.
	 */
	private MovementJoinSureActivity open(String idActivity, String coast) {
		Intent i = new Intent(app, MovementJoinSureActivity.class).putExtra("idActivity", idActivity)
				.putExtra("coast", coast);
		return Robolectric.buildActivity(MovementJoinSureActivity.class, i).setup().get();
	}

	private static String text(MovementJoinSureActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets all three fields and clicks ok. The caller then reads either a toast, when a check
	 * fails, or waits for the screen to finish.
	 */
	private static void fill(MovementJoinSureActivity a, String name, String tel, String address) {
		((TextView) a.findViewById(R.id.name)).setText(name);
		((TextView) a.findViewById(R.id.contact)).setText(tel);
		((TextView) a.findViewById(R.id.address)).setText(address);
		a.findViewById(R.id.ok).performClick();
	}

	private static String toast() {
		// Reads the text view inside the custom toast layout. It throws if no toast has been shown
		// yet.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** Opens the sign-up form from the join button of the movement's page. */
	private static MovementJoinSureActivity joinFrom(String idActivity) throws Exception {
		MovementDetailActivity d = MovementDetailActivityTest.open(idActivity);
		d.findViewById(R.id.ok).performClick();
		// The sign-up form is built from the intent the detail page started, so it gets exactly
		// the extras that page put in.
		return Robolectric.buildActivity(MovementJoinSureActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
	}

	@Test
	public void paidMovementShowsItsFeeAndSavedFields() throws Exception {
		// A saved user name is stored before the form opens and comes back in the name field.
		// Movement 60002 shows the fee label followed by 10.
		PreferencesUtil.setMovementUserName(PreferenceManager.getDefaultSharedPreferences(app), "张三");
		MovementJoinSureActivity a = joinFrom("60002");
		assertEquals(app.getString(R.string.movement_join_fee) + "10", text(a, R.id.notice));
		assertEquals("张三", text(a, R.id.name));
	}

	@Test
	public void freeMovementShowsNoFee() throws Exception {
		// Movement 60001 has no fee, so its notice line is gone entirely.
		assertEquals(View.GONE, joinFrom("60001").findViewById(R.id.notice).getVisibility());
	}

	@Test
	public void signsUp() throws Exception {
		// MOVEMENT_NO is static, so the test records it first and expects it to rise by exactly
		// one after a successful sign-up.
		int no = Constants.MOVEMENT_NO;
		MovementJoinSureActivity a = open("60001", "0");
		fill(a, "张三", "13812345678", "东区 3号楼 A&B座");
		assertTrue(StandIns.idleUntil(a::isFinishing));
		// The address, with its spaces and ampersand, reaches the participant record unchanged.
		// isJoin turns "1", and the phone number is saved to preferences.
		assertEquals("东区 3号楼 A&B座", StandIns.backend.state().activity("60001").participants.get(0).get("address"));
		assertEquals("1", MovementDetailActivity.isJoin);
		assertEquals(no + 1, Constants.MOVEMENT_NO);
		assertEquals("13812345678", PreferencesUtil.getMovementTel(PreferenceManager.getDefaultSharedPreferences(app)));
	}

	@Test
	public void everyFieldIsNeeded() {
		MovementJoinSureActivity a = open("60001", "0");
		// An empty address gets the necessary_null message, and the form stays open.
		fill(a, "张三", "13812345678", "");
		assertEquals(app.getString(R.string.movement_join_necessary_null), toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void contactMustBeAMobileNumber() {
		MovementJoinSureActivity a = open("60001", "0");
		// This contact number is refused with the tel message, and the form stays open.
		fill(a, "张三", "14712345678", "东区");
		assertEquals(app.getString(R.string.movement_join_necessary_tel), toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void refusedSignUpIsNotJoined() throws Exception {
		// isJoin is preset to "1", so the test can see the refused sign-up for 60003 reset it to
		// "0". No participant is stored.
		MovementDetailActivity.isJoin = "1";
		MovementJoinSureActivity a = open("60003", "0");
		fill(a, "张三", "13812345678", "东区");
		assertTrue(StandIns.idleUntil(a::isFinishing));
		assertEquals("0", MovementDetailActivity.isJoin);
		assertTrue(StandIns.backend.state().activity("60003").participants.isEmpty());
	}

	@Test
	public void cancelAndBackFinish() {
		MovementJoinSureActivity a = open("60001", "0");
		a.findViewById(R.id.cancel).performClick();
		assertTrue(a.isFinishing());
		// isJoin is preset again, so the test can see the title-bar back button clear it, while
		// the cancel button above only finishes the screen.
		MovementDetailActivity.isJoin = "1";
		MovementJoinSureActivity b = open("60001", "0");
		b.findViewById(R.id.titleLeft).performClick();
		assertTrue(b.isFinishing());
		assertEquals("0", MovementDetailActivity.isJoin);
	}
}
