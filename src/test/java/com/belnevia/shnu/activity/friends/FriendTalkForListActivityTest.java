/*
 * Tests the talk screen used for feedback, for replies to a paper plane and for empty input. setUp
 * signs in through the paper-plane test's helper and clears backend notices, and tearDown ends
 * XMPP after each test. send() opens FriendTalkForListActivity from a given intent, types the text
 * and clicks send. The tests check the backend's feedback list, the plane screen's static
 * isCommented flag and the broadcasts the application recorded.
 */
package com.belnevia.shnu.activity.friends;

import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.friends.paperplane.ArrivePaperPlaneActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The talk screen as zhangsan, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FriendTalkForListActivityTest {

	/**
	 * Application returned by up(), read for the new-plane count and for recorded broadcasts.
	 */
	private BaseApplication base;

	@Before
	public void setUp() throws Exception {
		base = StandIns.up();
		signIn("zhangsan", "123456");
		StandIns.backend.state().notices.clear(); // the main screen would open one screen per notice
	}

	@After
	public void tearDown() {
		// Runs after every test so the XMPP work started at sign-in ends with the test.
		ManyUtils.exitXmpp();
	}

	private static FriendTalkForListActivity send(Intent opened, String text) {
		// setup() takes the screen through resume, so the input and send views exist before they
		// are used.
		FriendTalkForListActivity talk = Robolectric.buildActivity(FriendTalkForListActivity.class, opened).setup().get();
		((EditText) talk.findViewById(R.id.friend_talk_edit)).setText(text);
		talk.findViewById(R.id.friend_talk_send).performClick();
		return talk;
	}

	@Test
	public void feedbackFromTheSettingsReachesTheBackend() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_setting).performClick();
		// The advise button exists only after the settings menu has been shown, so the test waits
		// for it.
		assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.advise) != null));
		main.findViewById(R.id.advise).performClick();
		send(shadowOf(main).getNextStartedActivity(), "more planes please");
		// Feedback reaches the backend asynchronously, so the test polls until a letter arrives.
		assertTrue(StandIns.idleUntil(() -> !StandIns.backend.state().feedback.isEmpty()));
		BackendState.Letter letter = StandIns.backend.state().feedback.get(0);
		// Sender and text are compared in one string; 10001 is the code of the signed-in user.
		assertEquals("10001 more planes please", letter.from + " " + letter.msg);
	}

	@Test
	public void aPlaneReplySetsTheFlagAndThePlaneLetterClosesOnReturn() throws Exception {
		// Sender 10002 throws a plane reading "hi there"; the remaining three arguments are empty.
		StandIns.backend.receivePlane("10002", "hi there", "", "", "");
		assertTrue(StandIns.idleUntil(() -> base.getNewPaperFlyCount() == 1));
		ActivityController<ArrivePaperPlaneActivity> plane = Robolectric.buildActivity(ArrivePaperPlaneActivity.class,
				new Intent().putExtra("pfe", base.getPaperFlyEntity()).putExtra("SHOW_ANIM", false)).setup();
		plane.get().findViewById(R.id.commendBtn).performClick();
		FriendTalkForListActivity talk = send(shadowOf(plane.get()).getNextStartedActivity(), "caught it");
		assertEquals(base.getString(R.string.friend_talk_plane, "hi there"),
				((TextView) talk.findViewById(R.id.friend_talk_plane)).getText().toString());
		// Sending a reply through the plane sets the static flag on the plane screen.
		assertTrue(ArrivePaperPlaneActivity.isCommented);
		// Returning to the plane screen after a reply finishes it and clears the flag.
		plane.pause().stop().restart();
		assertTrue(plane.get().isFinishing());
		assertFalse(ArrivePaperPlaneActivity.isCommented);
	}

	@Test
	public void anEmptyMessageSendsNothing() {
		// Text of only spaces counts as empty: nothing is listed and no letter broadcast goes out.
		FriendTalkForListActivity talk = send(new Intent().putExtra("talkCode", "10002"), "  ");
		assertEquals(0, ((ListView) talk.findViewById(R.id.friend_talk_list)).getAdapter().getCount());
		assertTrue(shadowOf(base).getBroadcastIntents().stream().noneMatch(i ->
				"shnuorgletter".equals(i.getStringExtra("shnuorgchat_service"))));
	}
}
