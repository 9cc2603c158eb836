/*
 * Tests behaviour that UMActivity gives its subclasses, mostly on AboutActivity, with StandIns
 * supplying the application and the backend. It covers the list of open screens in Constants, the
 * banner shown for a comment broadcast, the paper-plane icon, restoring half-written text, a fast
 * right swipe that finishes the screen, and the request helpers post, get and getObj. Requests
 * refused for an expired or missing session start LoginActivity with SEND_REQUEST. loginAfter
 * captures that intent and checks the queued URL, and assertFavoriteAfterReturn resumes the screen
 * so the queued favourite is sent again and shows up on the backend post.
 */
package com.belnevia.shnu.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.CreateDynamicActivity;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.friends.paperplane.ArrivePaperPlaneActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.activity.usercenter.AboutActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.PreferencesUtil;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What every normal screen shares, on the plain About screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UMActivityTest {

	/**
	 * The favourite endpoint is the request that needs a session; success shows as 10001 in the
	 * post's favorites.
	 */
	private static final String FAVORITE = "/sid/postService/vid/setFavorite";

	private BaseApplication app;
	private ActivityController<AboutActivity> controller;
	private UMActivity screen;

	@Before
	public void setUp() throws Exception {
		// StandIns.up returns the application, whose shadow later yields broadcasts and popup
		// windows.
		app = StandIns.up();
		controller = Robolectric.buildActivity(AboutActivity.class).setup();
		screen = controller.get();
	}

	@Test
	public void aScreenIsListedWhileOpen() {
		// A screen is in Constants.activityList while open and is gone from it after destroy.
		assertTrue(Constants.activityList.contains(screen));
		controller.pause().stop().destroy();
		assertFalse(Constants.activityList.contains(screen));
	}

	@Test
	public void aNoticeShowsTheBannerAndATapOpensTheScreenOfItsType() {
		// Each pair maps a notice type to the activity that a tap on its banner must start.
		Object[][] types = { { 1, DynamicDetailsForListActivity.class },
				{ 5, DynamicDetailsForListActivity.class }, { 6, MovementDetailActivity.class },
				{ 7, SelectedTopicActivity.class }, { 9, DynamicDetailsForListActivity.class },
				{ 10, GroupDetailActivity.class }, { 11, GroupDetailActivity.class },
				{ 12, GroupDetailActivity.class }, { 14, HomePageActivity.class } };
		for (Object[] t : types) {
			// Each banner shows the sender's name; tapping its message starts the target screen
			// and closes the banner.
			PopupWindow banner = notice((Integer) t[0]);
			assertEquals("lisi", ((TextView) banner.getContentView().findViewById(R.id.nameuser))
					.getText().toString());
			banner.getContentView().findViewById(R.id.msg).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
			assertFalse(banner.isShowing());
		}
		// At least one broadcast with comment count -1 must have gone out during these taps.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra(
				"shnuorgandroid.intent.action.COMMENT_COUNT_ACTION", 0) == -1));
		// The exit button closes the banner once the main looper runs its queued work.
		notice(1).getContentView().findViewById(R.id.exit_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		// The left side is read before notice(6) runs, so assertSame proves no new popup appears
		// once notices are disabled.
		screen.acceptCommentShowDisable();
		assertSame(shadowOf(app).getLatestPopupWindow(), notice(6));
	}

	@Test
	public void anArrivedPlaneShowsItsIconOnResumeUntilDismissedAndItsTapOpensThePlane()
			throws Exception {
		// The arrival flag and count are set and acceptPaperFlyArrivedShowAble is called while
		// paused, so the icon comes up on the next resume.
		UMActivity.PAPERFLY_ARRIED = true;
		app.AddNewPaperFlyCount();
		controller.pause();
		screen.acceptPaperFlyArrivedShowAble();
		controller.resume();
		assertTrue(StandIns.idleUntil(() -> screen.paperfly != null));
		PopupWindow icon = shadowOf(app).getLatestPopupWindow();
		// The dismiss broadcast hides the icon once the looper runs.
		app.sendBroadcast(new Intent("shnuorgandroid.intent.action.ACTION_DISMISS_ARRIVE_FLY"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(icon.isShowing());
		// A further pause and resume shows a new icon window, because the flag is still set.
		controller.pause().resume();
		assertTrue(StandIns.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != icon));
		// Tapping the icon opens ArrivePaperPlaneActivity with isOptionDB true, then clears the
		// flag and hides the icon.
		screen.paperfly.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ArrivePaperPlaneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isOptionDB", false));
		assertFalse(UMActivity.PAPERFLY_ARRIED || shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void wordsBeingWrittenSurviveTheScreenBeingRecreated() {
		ActivityController<CreateDynamicActivity> writing = Robolectric.buildActivity(CreateDynamicActivity.class)
				.setup();
		((EditText) writing.get().findViewById(R.id.create_dynamic_content)).setText("半句话");
		// recreate destroys the activity and builds a new one from saved state; the text must
		// reappear in the new instance.
		writing.recreate();
		assertEquals("半句话", ((EditText) writing.get().findViewById(R.id.create_dynamic_content)).getText()
				.toString());
	}

	@Test
	public void aFastSwipeRightGoesBack() {
		// later than any touch of an earlier test, whose points a pooled velocity tracker may keep
		long t = SystemClock.uptimeMillis() + 3600000;
		// Down at x 20, move to 200 after 40 ms, up at 400 after 80 ms: 380 px to the right in 80
		// ms with y drifting only 10 px.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 305, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 400, 310, 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutNetworkARequestSaysNotConnected() {
		// With no active network, the request helpers see no connection before anything is sent.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		screen.post(FAVORITE, favorite());
		// The warning appears in the custom toast layout, checked through its toast_text view.
		assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.wifi_not_connected),
				R.id.toast_text));
	}

	@Test
	public void anExpiredSessionLogsInAgainAndSendsTheRequestAgain() throws Exception {
		// Stored credentials plus a session key the backend refuses lead to an automatic login.
		PreferencesUtil.saveUserName(PreferenceManager.getDefaultSharedPreferences(app), "zhangsan");
		PreferencesUtil.savePwd(PreferenceManager.getDefaultSharedPreferences(app), "123456");
		app.setKEY("expired");
		Intent login = loginAfter();
		// auto true means LoginActivity signs in with the stored credentials without any input.
		assertTrue(login.getBooleanExtra("auto", false));
		ActivityController<LoginActivity> form = Robolectric.buildActivity(LoginActivity.class, login)
				.setup();
		// The form finishes by itself once the automatic sign-in succeeds.
		assertTrue(StandIns.idleUntil(form.get()::isFinishing));
		assertFavoriteAfterReturn();
	}

	@Test
	public void withoutASessionTheLoginFormAsksAndTheRequestFollows() throws Exception {
		app.setKEY("");
		Intent login = loginAfter();
		// Here the form opens with auto false, so the credentials have to be typed.
		assertFalse(login.getBooleanExtra("auto", true));
		assertTrue(ShadowToast.showedCustomToast("请先登录", R.id.toast_text));
		LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) form.findViewById(R.id.login_name)).setText("zhangsan");
		((EditText) form.findViewById(R.id.login_password)).setText("123456");
		form.findViewById(R.id.login_button).performClick();
		assertTrue(StandIns.idleUntil(form::isFinishing));
		assertFavoriteAfterReturn();
	}

	@Test
	public void aFailureShowsItsMessageUnlessTheRequestCarriesABoolean() throws Exception {
		String silent = "/sid/postService/vid/postInfo?idPost=0";
		// Boolean.TRUE as the first argument keeps a failure silent: the request leaves requests
		// and no toast is shown.
		screen.getObj(Boolean.TRUE, silent, null, null);
		assertTrue(StandIns.idleUntil(() -> !screen.requests.containsKey(silent)));
		assertEquals(0, ShadowToast.shownToastCount());
		// The same failing lookup through get shows the server's message in a toast.
		screen.get("/sid/postService/vid/postInfo?idPost=1", null, null);
		assertTrue(StandIns.idleUntil(() -> ShadowToast.showedCustomToast("该动态不存在或已被删除",
				R.id.toast_text)));
	}

	private PopupWindow notice(int type) {
		Intent intent = new Intent("shnuorgandroid.intent.action.REQUEST_COMMENT_RESULT_ACTION");
		intent.putExtra("msg", "hello").putExtra("nameUser", "lisi").putExtra("id", "20001")
				.putExtra("type", type);
		// The banner reacts to this broadcast; idling runs the receiver before the newest popup is
		// read.
		app.sendBroadcast(intent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(app).getLatestPopupWindow();
	}

	private static AjaxParams favorite() {
		AjaxParams params = new AjaxParams();
		params.put("idPost", "20001");
		return params;
	}

	/** Posts the favourite; once refused, the screen leaves for the login form it gives back. */
	private Intent loginAfter() throws Exception {
		screen.post(FAVORITE, favorite());
		assertTrue(StandIns.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		// The refused request stays queued in mUrlQueue until the screen comes back.
		assertEquals("[" + FAVORITE + "]", screen.mUrlQueue.toString());
		// Pausing and stopping mirror the screen leaving for the login form.
		controller.pause().stop();
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// SEND_REQUEST tells the login form that a queued request waits on the screen behind it.
		assertTrue(login.getBooleanExtra("SEND_REQUEST", false));
		return login;
	}

	private void assertFavoriteAfterReturn() throws Exception {
		// Restarting and resuming brings the screen back, which is when the queued favourite is
		// sent again.
		controller.restart().resume();
		assertTrue(StandIns.idleUntil(() -> StandIns.backend.state().post("20001").favorites
				.contains("10001")));
	}
}
