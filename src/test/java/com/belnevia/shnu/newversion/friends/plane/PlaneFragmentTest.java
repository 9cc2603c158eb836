/*
 * Exercises the paper-plane page that the side menu opens inside MainActivity, signed in as
 * zhangsan. setUp pauses the Choreographer, so the page's endless flight animations get frames
 * only when the clock is moved through idleFor and until. open() builds the main screen, taps the
 * menu item and returns the feedback layout. The tests cover the cap on the new-plane count and
 * the dialog that turns planes on when the user's flag is off. They also cover the screens opened
 * by the throw-again, intercept and history buttons, storing a caught plane in the local FinalDb,
 * the receivers left after reopening the page, and a landing plane's count and popup icon.
 */
package com.belnevia.shnu.newversion.friends.plane;

import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.idleFor;
import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.signIn;
import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.until;
import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.activity.friends.paperplane.ArrivePaperPlaneActivity;
import com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivity;
import com.belnevia.shnu.activity.friends.paperplane.PaperPlaneHistoryActivity;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The side menu's paper-plane page inside the main screen, as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class PlaneFragmentTest {

	/**
	 * Set by open(); tests that use the screen call open() first.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		ShadowChoreographer.setPaused(true); // endless flights: frames only as the clock moves (idleFor, until)
		signIn("zhangsan", "123456");
		StandIns.backend.state().notices.clear(); // the main screen would open one screen per notice
	}

	@After
	public void tearDown() {
		ManyUtils.exitXmpp();
	}

	/**
	 * Each call builds a fresh MainActivity; the until call moves the clock after the menu click
	 * so the page's pending work runs before its views are looked up.
	 */
	private View open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_plane).performClick();
		until(() -> BaseApplication.getInstance() != null);
		return main.findViewById(R.id.feed_back_layout);
	}

	@Test
	public void theMenuOpensTheFeedbackPageWithTheNewPlaneCount() throws Exception {
		// 120 new planes is above what the label shows, so the count text must read 99+ instead of
		// the number.
		for (int i = 0; i < 120; i++) {
			BaseApplication.getInstance().AddNewPaperFlyCount();
		}
		assertEquals(View.VISIBLE, open().getVisibility());
		assertEquals("99+", ((TextView) main.findViewById(R.id.count_text)).getText().toString());
		// The title bar's left button must bring the sliding menu back.
		main.findViewById(R.id.com_title_left_btn).performClick();
		assertTrue(main.getSlidingMenuInstance().isMenuShowing());
	}

	@Test
	public void openingThePageAgainLeavesOnlyTheNewPagesReceivers() throws Exception {
		open();
		// Tapping the menu item while the page is shown opens a new page. After 16 ms of clock
		// only two receivers whose classes are nested in PlaneFragment may remain registered,
		// which means the replaced page has unregistered its own.
		main.findViewById(R.id.menu_plane).performClick();
		idleFor(16);
		assertEquals(2, shadowOf(BaseApplication.getInstance()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver.getClass().getEnclosingClass() == PlaneFragment.class).count());
	}

	@Test
	public void withPlanesOffItAsksAndTurnsThemOn() throws Exception {
		// A flag of "0" on zhangsan's (10001) backend record means planes are off, so opening the
		// page must ask with a CustomDialog.
		StandIns.backend.state().user("10001").flagPaperplane = "0";
		open();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
		// Confirming must set the flag to "1" on the backend and show the save-success toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		assertTrue(until(() -> "1".equals(StandIns.backend.state().user("10001").flagPaperplane)));
		// the sign-in's score toast may come first
		assertTrue(until(() -> ShadowToast.getLatestToast() != null
				&& main.getString(R.string.user_center_set_paperplane_save_success).equals(toast())));
	}

	@Test
	public void throwAgainOpensTheWriter() throws Exception {
		open();
		main.findViewById(R.id.throw_again_btn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CreatePaperPlaneActivity.class.getName(), next.getComponent().getClassName());
		// The writer must start in send mode with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue(next.getBooleanExtra("isSendPaper", false) && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void interceptCatchesAPlaneStoresItAndOpensIt() throws Exception {
		open();
		// Intercepting takes a plane from the backend: plane 80001 from lisi must be passed on as
		// the pfe extra, saved once in the local database and marked on the backend as caught by
		// 10001.
		main.findViewById(R.id.intercept_btn).performClick();
		assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
		PaperFlyEntity pfe = (PaperFlyEntity) shadowOf(main).getNextStartedActivity().getSerializableExtra("pfe");
		assertEquals("80001 李四 2", pfe.getPaperPlaneId() + " " + pfe.getNameUser() + " " + pfe.getFlyType());
		// FinalDb is opened with the app's own DaoConfig, so this reads the same store the page
		// wrote to.
		assertEquals(1, FinalDb.create(BaseApplication.getInstance().getDaoConfig()).findAll(PaperFlyEntity.class).size());
		assertEquals("10001", StandIns.backend.state().planes.get(0).caughtBy);
	}

	@Test
	public void historyOpensTheHistory() throws Exception {
		open();
		main.findViewById(R.id.history_btn).performClick();
		assertEquals(PaperPlaneHistoryActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPlaneLandingCountsOnThePageAndItsIconOpensIt() throws Exception {
		ShadowApplication app = shadowOf(BaseApplication.getInstance());
		open();
		// The backend sends a plane from lisi (10002) with the message "hi"; the remaining
		// arguments are empty.
		StandIns.backend.receivePlane("10002", "hi", "", "", "");
		assertTrue(until(() -> "1".equals(((TextView) main.findViewById(R.id.count_text)).getText().toString())));
		assertTrue(until(() -> { // the icon, once the plane has flown in for 3 s
			// The icon sits in a popup window found through the application's shadow; the check
			// needs the popup showing and its content holding the arrival icon.
			PopupWindow w = app.getLatestPopupWindow();
			return w != null && w.isShowing() && w.getContentView().findViewById(R.id.paperflyingarrieded) != null;
		}));
		// Tapping the icon must open the arrival screen with the plane whose message is "hi".
		app.getLatestPopupWindow().getContentView().findViewById(R.id.paperflyingarrieded).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ArrivePaperPlaneActivity.class.getName() + " hi", next.getComponent().getClassName()
				+ " " + ((PaperFlyEntity) next.getSerializableExtra("pfe")).getMessage());
	}
}
