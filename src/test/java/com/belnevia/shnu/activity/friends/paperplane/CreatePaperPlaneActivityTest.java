/*
 * Drives CreatePaperPlaneActivity under Robolectric against the backend that StandIns brings up,
 * signed in over chat as the sending user. Most tests build the activity in send mode, type text,
 * click the title bar's right button to throw, and then move the main looper clock until the
 * activity's pfe is set. They then read the new plane from the last entry of the backend's planes
 * list. Because setUp pauses the choreographer, idleFor and until advance time in 16 ms frames, so
 * animation-driven steps run only as a test moves the clock.
 */
package com.belnevia.shnu.activity.friends.paperplane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.chat.chatService;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.stub.BackendServer;
import com.belnevia.shnu.stub.BackendState.Plane;
import com.belnevia.shnu.util.ManyUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing and throwing a plane, as lisi (zhangsan receives planes, so thrown planes land on him). */
@RunWith(RobolectricTestRunner.class)
public class CreatePaperPlaneActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		ShadowChoreographer.setPaused(true); // endless flights: frames only as the clock moves (idleFor, until)
		signIn("lisi", "654321");
	}

	@After
	public void tearDown() {
		ManyUtils.exitXmpp();
	}

	/** Signs in through the backend's login and connects the chat service as that user. */
	public static void signIn(String name, String password) throws Exception {
		StandIns.logIn(name, password);
		// Creates chatService and delivers one start command (flags 0, startId 1); the wait below
		// then polls its XMPP manager.
		Robolectric.buildService(chatService.class).create().startCommand(0, 1);
		// idleUntil returns a boolean, so a connection that never comes fails the test here in
		// setUp rather than later.
		assertTrue(StandIns.idleUntil(() -> chatService.mXmppManager.isConnected()));
	}

	/**
	 * Runs the main looper for that long (rounded up to whole frames) a frame at a time: with the
	 * choreographer paused, a frame, and the messages a pending frame holds back, run only as the
	 * clock moves.
	 */
	public static void idleFor(long millis) {
		// Steps are 16 ms while t < millis: idleFor(3400) runs 213 frames, 3408 ms; idleFor(1)
		// still runs one frame; idleFor(0) runs none.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** StandIns.idleUntil, a frame at a time (see idleFor). */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		return StandIns.idleUntil(() -> {
			// The frame runs before each check, so even a condition that is already true costs one
			// 16 ms frame.
			idleFor(16);
			return condition.getAsBoolean();
		});
	}

	public static String toast() {
		// Reads the text view inside the toast's custom view; with no toast shown yet,
		// getLatestToast is null and this throws.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private CreatePaperPlaneActivity writer(String text) {
		// The isSendPaper extra selects the write-and-throw screen; without it the activity opens
		// on the feedback page, as a later test checks.
		CreatePaperPlaneActivity a = Robolectric.buildActivity(CreatePaperPlaneActivity.class,
				new Intent().putExtra("isSendPaper", true)).setup().get();
		((EditText) a.findViewById(R.id.createpaperplane_edittext)).setText(text);
		return a;
	}

	@Test
	public void aThrownPlaneFliesAndTheReplyCardShowsWhoGotIt() throws Exception {
		CreatePaperPlaneActivity a = writer("hello up there");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		// 3400 ms lets the launch run before polling; until then waits a frame at a time for pfe.
		idleFor(3400);
		assertTrue(until(() -> a.pfe != null));
		// The reply card needs another 2400 ms before its nickname is filled.
		idleFor(2400);
		assertEquals("张三", ((TextView) a.findViewById(R.id.paperplane_usermsg_nick)).getText().toString());
		// The last plane in the backend is taken as this throw; joining content and caughtBy into
		// one string shows both on a failure.
		Plane p = StandIns.backend.state().planes.get(StandIns.backend.state().planes.size() - 1);
		assertEquals("hello up there 10001", p.content + " " + p.caughtBy);
		// a next throw that nobody takes: the last replier's avatar does nothing
		StandIns.backend.state().users.forEach(u -> u.flagPaperplane = "0");
		a.findViewById(R.id.paperplane_throwagain_bt).performClick();
		((EditText) a.findViewById(R.id.createpaperplane_edittext)).setText("nobody");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		// 5800 ms covers the same 3400 + 2400 as the first throw, without waiting on pfe, since
		// nobody catches this one.
		idleFor(5800);
		a.findViewById(R.id.paperplane_usermsg_icon).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void blowingIntoTheMicrophoneMakesALongerFlight() throws Exception {
		// IS_BLOW is static and outlives an activity, so it is reset before this test relies on it
		// turning true.
		CreatePaperPlaneActivity.IS_BLOW = false;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Every sample read is 20000, a constant loud input for as long as the activity
				// records.
				Arrays.fill(data, offset, offset + size, (short) 20000);
				return size;
			}
		});
		CreatePaperPlaneActivity a = writer("far away");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		idleFor(300);
		assertTrue(until(() -> CreatePaperPlaneActivity.IS_BLOW));
		idleFor(5500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.paper_plane_top_img).getVisibility());
		assertTrue(until(() -> a.pfe != null));
		Plane p = StandIns.backend.state().planes.get(StandIns.backend.state().planes.size() - 1);
		// A blown throw is recorded with flyTime 6; an unblown one, as the next test shows, has an
		// empty flyTime.
		assertEquals("far away 6", p.content + " " + p.flyTime);
	}

	@Test
	public void leavingBeforeLaunchSendsNothingAndTheNextThrowIsNotBlown() throws Exception {
		// The controller is kept so the activity can be paused, stopped and destroyed in the
		// middle of its flight.
		ActivityController<CreatePaperPlaneActivity> left = Robolectric.buildActivity(CreatePaperPlaneActivity.class,
				new Intent().putExtra("isSendPaper", true)).setup();
		((EditText) left.get().findViewById(R.id.createpaperplane_edittext)).setText("left behind");
		left.get().findViewById(R.id.titlebar_btn_right).performClick();
		idleFor(300);
		left.get().findViewById(R.id.titlebar_btn_left).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		left.pause().stop().destroy();
		// 3400 ms is as long as a launch takes in the other tests, so a pending send would have
		// gone out by now.
		idleFor(3400);
		// No broadcast carrying paperfly_send_data means the plane was never handed on for
		// sending.
		assertTrue(shadowOf(left.get().getApplication()).getBroadcastIntents().stream().noneMatch(i -> i.hasExtra("paperfly_send_data")));
		CreatePaperPlaneActivity a = writer("not blown");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		idleFor(3400);
		assertTrue(until(() -> a.pfe != null));
		Plane p = StandIns.backend.state().planes.get(StandIns.backend.state().planes.size() - 1);
		// The trailing space shows an empty flyTime: the abandoned throw's blow state did not
		// carry into this one.
		assertEquals("not blown ", p.content + " " + p.flyTime);
	}

	@Test
	public void emptyIsNotSentAndOverTwoHundredIsRefused() {
		CreatePaperPlaneActivity a = writer("");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		// isOperation still being true after the click is taken as the sign that no throw started.
		assertTrue(a.isOperation);
		((EditText) a.findViewById(R.id.createpaperplane_edittext)).setText(new String(new char[201]).replace('\0', 'x'));
		a.findViewById(R.id.titlebar_btn_right).performClick();
		assertEquals(a.getString(R.string.createpaperplane_context_big), toast());
		assertTrue(a.isOperation);
	}

	@Test
	public void overTheDailyLimitItIsRefused() throws Exception {
		// i runs from 1 to PLANES_PER_DAY - 1: with a limit of 5, four planes are posted as code
		// 10002 before the activity's own throw.
		for (int i = 1; i < BackendServer.PLANES_PER_DAY; i++) {
			StandIns.backend.receivePlane("10002", "plane " + i, "", "", "");
		}
		CreatePaperPlaneActivity a = writer("one more");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		idleFor(3400);
		// The refusal comes after the launch, so the toast is polled for rather than read at once.
		assertTrue(until(() -> ShadowToast.getLatestToast() != null));
		assertEquals(a.getString(R.string.createpaperplane_send_overflow), toast());
	}

	@Test
	public void theCounterCountsDownAndItsButtonClearsAfterAsking() {
		CreatePaperPlaneActivity a = writer("abc");
		// The counter shows 200 minus the text length: 200 - 3 = 197 for abc.
		assertEquals("197", ((TextView) a.findViewById(R.id.titlebar_btn_del)).getText().toString());
		a.findViewById(R.id.titlebar_btn_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One 16 ms frame lets the clear take effect before the text is read.
		idleFor(1);
		assertEquals("", ((EditText) a.findViewById(R.id.createpaperplane_edittext)).getText().toString());
	}

	@Test
	public void openedPlainItShowsTheFeedbackPageAndAsksToReceivePlanes() throws Exception {
		CreatePaperPlaneActivity a = Robolectric.buildActivity(CreatePaperPlaneActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.createpaperplane_feedbacklayout).getVisibility());
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
		assertEquals(a.getString(R.string.paper_plane_setount_dialog_content), ((TextView) ShadowDialog
				.getLatestDialog().findViewById(R.id.custom_dialog_message)).getText().toString());
	}

	@Test
	public void interceptOpensTheCaughtPlane() throws Exception {
		// Changes the owner of the first plane in the backend before the activity loads; the
		// intercept then opens that plane, id 80001.
		StandIns.backend.state().planes.get(0).codeUser = "10003";
		CreatePaperPlaneActivity a = Robolectric.buildActivity(CreatePaperPlaneActivity.class).setup().get();
		a.findViewById(R.id.createpaperplane_message_bt).performClick();
		assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ArrivePaperPlaneActivity.class.getName() + " 80001", next.getComponent().getClassName()
				+ " " + ((PaperFlyEntity) next.getSerializableExtra("pfe")).getPaperPlaneId());
		a.findViewById(R.id.createpaperplane_history_bt).performClick();
		assertEquals(PaperPlaneHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingWithTextAsksFirstAndBackWaitsForTheFlight() {
		CreatePaperPlaneActivity a = writer("unsent");
		a.findViewById(R.id.titlebar_btn_left).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && !a.isFinishing());
		a.findViewById(R.id.titlebar_btn_right).performClick();
		idleFor(300);
		// A back key 300 ms into the flight leaves the activity running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!a.isFinishing());
	}
}
