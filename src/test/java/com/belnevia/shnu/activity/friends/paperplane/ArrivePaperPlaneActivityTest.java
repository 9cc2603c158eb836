/*
 * Tests ArrivePaperPlaneActivity on a plane thrown by user 10002 and received after sign-in. setUp
 * pauses the choreographer, signs in, has the backend deliver the plane, waits for the new-plane
 * count to reach 1, and opens the screen with that entity. Most tests first call idleFor(4100) so
 * the flight has ended before the letter's views are used; leftCloses acts at once. stored() reads
 * the planes kept in the local FinalDb, which opening, throwing back and discarding change.
 */
package com.belnevia.shnu.activity.friends.paperplane;

import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.idleFor;
import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.signIn;
import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import net.tsz.afinal.FinalDb;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** A plane lisi threw lands on zhangsan, who opens it. */
@RunWith(RobolectricTestRunner.class)
public class ArrivePaperPlaneActivityTest {

	private BaseApplication base;
	private ArrivePaperPlaneActivity a;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		// Must come before the screen is built, so its flight animation is driven only by the
		// clock.
		ShadowChoreographer.setPaused(true); // endless flights: frames only as the clock moves (idleFor, until)
		signIn("zhangsan", "123456");
		base = BaseApplication.getInstance();
		StandIns.backend.receivePlane("10002", "hi there", "", "", "");
		// The plane arrives asynchronously, so setUp polls before taking the entity from the
		// application.
		assertTrue(until(() -> base.getNewPaperFlyCount() == 1));
		a = Robolectric.buildActivity(ArrivePaperPlaneActivity.class,
				new Intent().putExtra("pfe", base.getPaperFlyEntity())).setup().get();
	}

	@After
	public void tearDown() {
		ManyUtils.exitXmpp();
	}

	private List<PaperFlyEntity> stored() {
		// Opens the local store with the application's dao config, so it sees the same table the
		// screen writes.
		return FinalDb.create(base.getDaoConfig()).findAll(PaperFlyEntity.class);
	}

	@Test
	public void openingCountsItReadAndShowsTheLetterAfterTheFlight() throws Exception {
		// Opening the plane resets the application's new-plane count from 1 to 0.
		assertEquals(0, base.getNewPaperFlyCount());
		assertTrue(until(() -> "read".equals(stored().get(0).getReadflag())));
		// Opening also broadcasts the action that dismisses the arrival notice.
		assertTrue(shadowOf(base).getBroadcastIntents().stream().anyMatch(i ->
				"shnuorgandroid.intent.action.ACTION_DISMISS_ARRIVE_FLY".equals(i.getAction())));
		// After 4100 ms the flight is over and the sender's name and letter are shown.
		idleFor(4100);
		assertEquals("李四", ((TextView) a.findViewById(R.id.nickText)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.editText)).getText().toString().startsWith("hi there"));
	}

	@Test
	public void theAvatarOpensTheSendersPage() {
		idleFor(4100);
		a.findViewById(R.id.headImg).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName() + " 10002", next.getComponent().getClassName() + " " + next.getStringExtra("codeUser"));
	}

	@Test
	public void replyOpensTheTalkWithThePlaneAttached() {
		idleFor(4100);
		a.findViewById(R.id.commendBtn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendTalkForListActivity.class.getName(), next.getComponent().getClassName());
		// The talk opens with the sender 10002 and the plane attached as extension type 1 with its
		// content.
		assertEquals("10002 1 hi there", next.getStringExtra("talkCode") + " "
				+ next.getStringExtra("extensionType") + " " + next.getStringExtra("extensionContent"));
	}

	@Test
	public void throwingItBackFreesItOnTheServerAndDropsIt() throws Exception {
		idleFor(4100);
		a.findViewById(R.id.throwOtherBtn).performClick();
		// Lets the throw-back animation run its 3600 ms before the server state is checked.
		idleFor(3600);
		// Passes once no plane with this content remains caught by anyone on the backend.
		assertTrue(until(() -> StandIns.backend.state().planes.stream().noneMatch(p -> p.content.equals("hi there") && !p.caughtBy.isEmpty())));
		assertTrue(stored().isEmpty() && a.isFinishing());
	}

	@Test
	public void rubbishDropsIt() throws Exception {
		idleFor(4100);
		a.findViewById(R.id.rubbishBtn).performClick();
		// The discard animation needs 600 ms before the plane is deleted and the screen finishes.
		idleFor(600);
		assertTrue(stored().isEmpty() && a.isFinishing());
	}

	@Test
	public void leftCloses() {
		a.findViewById(R.id.leftBtn).performClick();
		assertTrue(a.isFinishing());
	}
}
