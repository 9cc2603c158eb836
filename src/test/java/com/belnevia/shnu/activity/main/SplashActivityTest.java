/*
 * Launches SplashActivity with different intent extras and saved login state, and checks which
 * screen it starts next. It also checks what the splash saves in preferences and BaseApplication
 * and what reaches the backend. next() waits until the splash starts an activity. Tests that must
 * control timing swap FinalHttp's executor to hold requests, run them later or drop them, and
 * reset it in a finally block. The timeout path is triggered by firing the splash's scheduled
 * alarm directly.
 */
package com.belnevia.shnu.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.android.sdk.inject.SccGuice;
import com.belnevia.scc.api.internal.identity.TCredential;
import com.belnevia.scc.stub.IdentityServer;
import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.registerAndlogin.WelcomePlatformActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.PreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private BaseApplication app;
	private SharedPreferences prefs;
	/**
	 * Set by launch so tearDown can stop whichever splash the test made.
	 */
	private SplashActivity splash;

	@Before
	public void setUp() throws Exception {
		app = StandIns.up();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private SplashActivity launch(Intent extras) {
		return splash = Robolectric.buildActivity(SplashActivity.class, extras).setup().get();
	}

	/** A splash left waiting for replies or its two seconds would go on in the next test. */
	@After
	public void tearDown() {
		if (splash != null) {
			splash.finish();
			splash.mTimer.cancel();
		}
	}

	/** The screen the splash goes on to (waits for the backend and the two-second splash). */
	private static Intent next(SplashActivity splash) throws InterruptedException {
		// The wait's result is not checked; if no screen started, getNextStartedActivity returns
		// null and screen() throws.
		StandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private void saveLogin(String name, String password, String token) {
		PreferencesUtil.saveUserName(prefs, name);
		PreferencesUtil.savePwd(prefs, password);
		PreferencesUtil.saveToken(prefs, token);
	}

	/**
	 * Builds a password credential and logs in through the SCC Session from the Guice injector,
	 * returning the token that the SCC_ST extra carries.
	 */
	private static String sccToken(String name, String password) throws Exception {
		TCredential c = new TCredential();
		c.setFieldValue(TCredential._Fields.TYPE, IdentityServer.PASSWORD);
		c.setFieldValue(TCredential._Fields.NAME, name);
		c.setFieldValue(TCredential._Fields.VALUE, password);
		return SccGuice.getInjector().getInstance(Session.class).login(c);
	}

	@Test
	public void launchSavesScreenSizeAndMarksTheStart() {
		launch(null);
		// RESTART is a static on BaseApplication that the splash sets on a normal launch.
		assertEquals("ok", BaseApplication.RESTART);
		assertTrue(prefs.contains("screenWidth") && prefs.contains("screenHeight"));
	}

	@Test
	public void exitExtraOnlyShowsTheSplash() {
		launch(new Intent().putExtra("EXIT", true));
		// With EXIT, the splash schedules no alarm and never saves the screen size, so it stops
		// early in its start-up.
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
		assertFalse(prefs.contains("screenWidth"));
	}

	@Test
	public void timeoutOfASilentBackendWithSavedTokenGoesToMain() throws Exception {
		// a backend that never answers: the requests are taken and never run, so no late reply
		// reaches a later test
		FinalHttp.setExecutor(task -> { });
		try {
			// Only a token is saved, which is enough for the timeout to open MainActivity.
			saveLogin("", "", "saved-token");
			SplashActivity splash = launch(null);
			// Sends the alarm's PendingIntent now, so the timeout runs without waiting for the
			// alarm time.
			shadowOf(alarms()).getNextScheduledAlarm().operation.send();
			Intent i = next(splash);
			assertEquals(MainActivity.class.getName(), screen(i));
			// A missing isOK extra marks a main screen reached by timeout, unlike the successful
			// login test.
			assertFalse(i.hasExtra("isOK"));
		} finally {
			// Placed in finally, so a failing assertion still clears the executor before the next
			// test.
			FinalHttp.setExecutor(null);
		}
	}

	/**
	 * Launches the splash with saved credentials and its requests held; lets the first ones (the
	 * terminal and the splash image) answer, so the auto-login request is the one left held.
	 */
	private SplashActivity launchUntilTheLoginIsSent(List<Runnable> held) {
		saveLogin("zhangsan", "123456", "saved-token");
		FinalHttp.setExecutor(held::add);
		SplashActivity splash = launch(null);
		// Copies and clears held first, so the requests queued while the copies run, the
		// auto-login among them, land in the emptied list.
		List<Runnable> first = new ArrayList<>(held);
		held.clear();
		first.forEach(Runnable::run);
		// Runs the main-thread work that the released replies posted.
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	@Test
	public void aHangingAutoLoginStillTimesOutToMain() throws Exception {
		try {
			SplashActivity splash = launchUntilTheLoginIsSent(new ArrayList<>());
			// The alarm fires while the login reply is still held.
			shadowOf(alarms()).getNextScheduledAlarm().operation.send();
			assertEquals(MainActivity.class.getName(), screen(next(splash)));
		} finally {
			FinalHttp.setExecutor(null);
		}
	}

	@Test
	public void aLoginReplyAfterBackLeavesTheClosedSplashAlone() throws Exception {
		List<Runnable> held = new ArrayList<>();
		try {
			SplashActivity splash = launchUntilTheLoginIsSent(held);
			// Both key down and key up are dispatched, as a real back press gives.
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// The login reply arrives only after the splash has been told to close.
			held.forEach(Runnable::run);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(splash.isFinishing());
		} finally {
			FinalHttp.setExecutor(null);
		}
	}

	@Test
	public void tappedNotificationClearsItsTimestamp() {
		// The timestamp is stored under id 7 as a string, while the extra carries 7 as an int.
		PreferencesUtil.saveTimeStamp(app, "7", "1400000000");
		launch(new Intent().putExtra("msgidclear", 7));
		assertEquals("0", PreferencesUtil.getTimeStamp(app, "7"));
	}

	@Test
	public void notificationTargetsAreKeptForMain() {
		launch(new Intent().putExtra("idPost", "20001").putExtra("idActivity", "4").putExtra("idSubject", "5"));
		// Each notification extra is copied into BaseApplication for MainActivity to read.
		assertEquals("20001", app.getIdPoast());
		assertEquals("4", app.getData("idActivity"));
		assertEquals("5", app.getData("idSubject"));
	}

	@Test
	public void firstRunRegistersTheTerminal() throws Exception {
		launch(null);
		// The terminal-registered flag turns to 1 once the backend has answered the registration.
		assertTrue(StandIns.idleUntil(() -> "1".equals(PreferencesUtil.getIsTermReg(prefs))));
		// The backend keeps the device under StandIns.DEVICE_ID, with its os set to android
		// followed by the release.
		assertEquals("android" + android.os.Build.VERSION.RELEASE,
				StandIns.backend.state().devices.get(StandIns.DEVICE_ID).os);
	}

	@Test
	public void splashImageFromTheBackendIsShownAndTheAccessLogged() throws Exception {
		SplashActivity splash = launch(null);
		ImageView image = splash.findViewById(R.id.iv_splash);
		// Both the drawable and the access log are filled by backend replies, so each one is
		// polled.
		assertTrue(StandIns.idleUntil(() -> image.getDrawable() != null));
		assertTrue(StandIns.idleUntil(() -> !StandIns.backend.state().accessLog.isEmpty()));
	}

	@Test
	public void splashReplyAsksTheChatServiceForNotices() throws Exception {
		launch(null);
		// The wait's result is not checked; the assertion below looks for any broadcast with the
		// chat receiver action.
		StandIns.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
				b -> "shnuorgsystem_noticeCheck".equals(b.getStringExtra("shnuorgchat_service"))));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(b -> "shnuorgchat_receiver".equals(b.getAction())));
	}

	@Test
	public void savedCredentialsLogInAndOpenMain() throws Exception {
		// A name and password with no token: the splash logs in by itself.
		saveLogin("zhangsan", "123456", "");
		Intent i = next(launch(null));
		assertEquals(MainActivity.class.getName(), screen(i));
		assertTrue(i.getBooleanExtra("isOK", false));
		// After the login, the user token is 10001, and both the key and the saved token are
		// filled.
		assertEquals("10001", app.getUserToken());
		assertTrue(!app.getKEY().isEmpty() && !PreferencesUtil.getToken(prefs).isEmpty());
	}

	@Test
	public void rejectedAutoLoginClearsPasswordAndTokenAndShowsLogin() throws Exception {
		saveLogin("zhangsan", "wrong", "stale");
		// KEY is set beforehand so that its clearing can be seen.
		app.setKEY("old");
		Intent i = next(launch(null));
		assertEquals(LoginActivity.class.getName(), screen(i));
		// The three values joined are empty only if each one was cleared.
		assertEquals("", PreferencesUtil.getPwd(prefs) + PreferencesUtil.getToken(prefs) + app.getKEY());
	}

	@Test
	public void withoutCredentialsLoginScreenSignsInToMain() throws Exception {
		// With nothing saved, the splash goes to login; signing in there as the other test user
		// ends in MainActivity with user token 10002.
		Intent i = next(launch(null));
		assertEquals(LoginActivity.class.getName(), screen(i));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText("lisi");
		((EditText) login.findViewById(R.id.login_password)).setText("654321");
		login.findViewById(R.id.login_button).performClick();
		StandIns.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
		assertEquals("10002", app.getUserToken());
	}

	@Test
	public void chatPushFetchesThePartnerBeforeMain() throws Exception {
		saveLogin("zhangsan", "123456", "");
		// The codeuser extra makes the splash fetch that user before MainActivity; the query
		// message holds the code and the fetched name.
		Intent i = next(launch(new Intent().putExtra("codeuser", "10002")));
		assertEquals(MainActivity.class.getName(), screen(i));
		assertEquals("10002", app.getQueryMsg().getFromName());
		assertEquals("李四", app.getQueryMsg().getTalkName());
	}

	@Test
	public void boundPlatformUserOpensMain() throws Exception {
		// A platform token whose user is bound in the backend leads to MainActivity and saves the
		// first backend user's token.
		Intent i = next(launch(new Intent().putExtra("SCC_ST", sccToken("alice", "alice-pass"))));
		assertEquals(MainActivity.class.getName(), screen(i));
		assertEquals("10001", app.getUserToken());
		assertEquals(StandIns.backend.state().users.get(0).token, PreferencesUtil.getToken(prefs));
	}

	@Test
	public void unboundPlatformUserIsWelcomed() throws Exception {
		String token = sccToken("bob", "bob-pass");
		// An unbound platform user is passed to the welcome screen with both the token and the
		// user object, and that screen builds from the intent.
		Intent i = next(launch(new Intent().putExtra("SCC_ST", token)));
		assertEquals(WelcomePlatformActivity.class.getName(), screen(i));
		assertEquals(token, i.getStringExtra("EXTRA_PLATFORM_TOKEN"));
		assertNotNull(i.getSerializableExtra("EXTRA_USER"));
		assertNotNull(Robolectric.buildActivity(WelcomePlatformActivity.class, i).setup().get());
	}

	@Test
	public void offlineSavedStateDecides() throws Exception {
		// A null active network puts the splash offline: saved credentials alone pick the screen,
		// and the empty access log shows that no backend call was made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		saveLogin("zhangsan", "123456", "");
		assertEquals(MainActivity.class.getName(), screen(next(launch(null))));
		saveLogin("", "", "");
		assertEquals(LoginActivity.class.getName(), screen(next(launch(null))));
		assertTrue(StandIns.backend.state().accessLog.isEmpty());
	}

	@Test
	public void backKeyClosesTheSplash() throws Exception {
		// Requests wait until after the back key: a splash reply in before it would start its
		// wall-clock two seconds, which a slow run lets run out before the key.
		List<Runnable> held = new ArrayList<>();
		FinalHttp.setExecutor(held::add);
		try {
			SplashActivity splash = launch(null);
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// Three seconds of main-looper time, past the two-second splash, with no reply let
			// through.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertTrue(splash.isFinishing());
		} finally {
			FinalHttp.setExecutor(null);
		}
	}
}
