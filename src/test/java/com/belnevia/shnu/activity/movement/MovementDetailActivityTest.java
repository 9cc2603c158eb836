/*
 * Opens MovementDetailActivity for a movement id, signed in as user 10001, and checks the sign-up
 * button's text and enabled state; open and text are public statics.
 */
package com.belnevia.shnu.activity.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.util.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A movement's page: who may join it. */
@RunWith(RobolectricTestRunner.class)
public class MovementDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
	}

	/** Opens the page of idActivity as a tap on its row does, once the movement has loaded. */
	public static MovementDetailActivity open(String idActivity) throws Exception {
		Intent i = new Intent(BaseApplication.getInstance(), MovementDetailActivity.class).putExtra("idActivity", idActivity);
		MovementDetailActivity a = Robolectric.buildActivity(MovementDetailActivity.class, i).setup().get();
		// A non-empty title marks the movement as loaded, so the button is read only after the
		// load.
		assertTrue(StandIns.idleUntil(() -> text(a, R.id.movementTitle).length() > 0));
		return a;
	}

	public static String text(MovementDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signedUpShowsJoined() throws Exception {
		Map<String, String> me = new HashMap<>();
		// A participant entry keyed by codeUser, with the signed-in user's code, is added before
		// the page opens.
		me.put("codeUser", "10001");
		StandIns.backend.state().activity("60001").participants.add(me);
		MovementDetailActivity a = open("60001");
		assertEquals("已报名", text(a, R.id.ok));
		assertFalse(a.findViewById(R.id.ok).isEnabled());
	}

	@Test
	public void closedMovementCannotBeJoined() throws Exception {
		// For movement 60003, the state line shows the closed text and the button is disabled.
		MovementDetailActivity a = open("60003");
		assertEquals("报名已截止", text(a, R.id.movementStateText));
		assertFalse(a.findViewById(R.id.ok).isEnabled());
	}
}
