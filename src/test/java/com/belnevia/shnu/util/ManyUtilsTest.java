/*
 * Covers ManyUtils helpers against Robolectric screens and the test application. setUp empties
 * Constants.activityList and then builds an AboutActivity, so the screen-closing test deals only
 * with screens created for it. The tests cover the two network checks and the screen each link
 * type opens. They also cover closing screens above home or login, the login redirects with their
 * return class and queued URL, the text, number and time helpers, and the channel, language and
 * saved-bitmap helpers.
 */
package com.belnevia.shnu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicMainForListActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.live.LiveDetailActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.registerAndlogin.IntentEntity;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.selected.SelectedAlbumActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.activity.usercenter.AboutActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.activity.WebViewActivity;

import java.io.File;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManyUtilsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private UMActivity screen;

	@Before
	public void setUp() {
		// The list is static and outlives a single test, so it is emptied before each one.
		Constants.activityList.clear();
		screen = Robolectric.setupActivity(AboutActivity.class);
	}

	@Test
	public void networkIsUsableWhenAvailableAndConnectedWhenAlsoConnected() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default active network is connected, so both checks pass first.
		assertTrue(ManyUtils.checkNetwork(app) && ManyUtils.hasNetWork(app));
		// A network that is available but still CONNECTING separates the two checks: checkNetwork
		// accepts it and hasNetWork does not.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTING));
		assertTrue(ManyUtils.checkNetwork(app));
		assertFalse(ManyUtils.hasNetWork(app));
		// With no active network both checks report false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(ManyUtils.checkNetwork(app) || ManyUtils.hasNetWork(app));
	}

	@Test
	public void eachLinkTypeOpensItsScreen() {
		// Each row is a link type, the screen it must open and the extra that must carry the id
		// "u1"; type 6 has no extra to check.
		Object[][] types = { { "1", DynamicDetailsForListActivity.class, "idPost" },
				{ "2", MovementDetailActivity.class, "idActivity" },
				{ "3", SelectedTopicActivity.class, "idSubject" },
				{ "4", SelectedAlbumActivity.class, "idAlbum" },
				{ "5", GroupDetailActivity.class, "idCircle" },
				{ "6", HomePageActivity.class, null }, { "7", LiveDetailActivity.class, "idLive" },
				{ "9", WebViewActivity.class, "url" } };
		for (Object[] t : types) {
			ManyUtils.toActivity((String) t[0], screen, "o1", "u1", "feed");
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
			assertTrue(t[2] == null || "u1".equals(next.getStringExtra((String) t[2])));
		}
		// Type 8 starts no screen.
		ManyUtils.toActivity("8", screen, "o1", "u1", "feed");
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void homeAndLoginCloseTheScreensAboveThem() {
		Activity home = Robolectric.setupActivity(DynamicMainForListActivity.class);
		// toHome must finish the AboutActivity built in setUp and keep the home list screen.
		ManyUtils.toHome();
		assertTrue(screen.isFinishing());
		assertFalse(home.isFinishing());
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		// toLogin must finish the home screen and keep only LoginActivity in the list;
		// removeActivityByContext then empties it.
		ManyUtils.toLogin();
		assertTrue(home.isFinishing());
		assertFalse(login.isFinishing());
		assertEquals(1, Constants.activityList.size());
		ManyUtils.removeActivityByContext(login);
		assertTrue(Constants.activityList.isEmpty());
	}

	@Test
	public void loginRedirectsCarryTheScreenToReturnToAndTheQueuedRequest() {
		// The class to return to after login travels in an IntentEntity under "className", and
		// request code 7 is kept on the started-for-result record.
		ManyUtils.toLoginActivityForResult(new Intent(), screen, AboutActivity.class, 7);
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(AboutActivity.class, ((IntentEntity) login.getSerializableExtra("className"))
				.getActivityList().get(0));
		assertEquals(7, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		// With the send flag set, the login intent carries SEND_REQUEST and "/x" is queued on the
		// screen's mUrlQueue.
		ManyUtils.toLoginActivity(new AjaxParams(), screen, AboutActivity.class, true, "/x", null);
		assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("SEND_REQUEST", false));
		assertEquals("[/x]", ReflectionHelpers.getField(screen, "mUrlQueue").toString());
	}

	@Test
	public void textAndNumberHelpers() {
		// isNotEmpty treats the text "null", whitespace-only text and null alike as empty.
		assertFalse(ManyUtils.isNotEmpty("null") || ManyUtils.isNotEmpty("  ")
				|| ManyUtils.isNotEmpty(null));
		assertEquals(3, ManyUtils.count("中ab c"));
		assertEquals(3, ManyUtils.count("中a", 0));
		// Text that does not parse and null both give 0.
		assertEquals(0, ManyUtils.strToInt("x") + ManyUtils.strToLong(null));
		assertEquals(2.5, ManyUtils.strToDouble("2.5"), 0);
		// Seconds are formatted as two-digit minutes and seconds: 75 gives 01:15, 600 gives 10:00
		// and 7 gives 00:07.
		assertEquals("01:15 10:00 00:07", ManyUtils.formatAudioTime(75) + " " + ManyUtils.formatAudioTime(600)
				+ " " + ManyUtils.formatAudioTime(7));
		// The extension is still found with a slash and query after the file name.
		assertTrue(ManyUtils.isGif("http://h/file/x.gif/?w=1"));
		assertFalse(ManyUtils.isGif("http://h/file/x.png/?w=1"));
		assertEquals("/file/sid/abc/flagTemp/0/", ManyUtils.getUploadFileUrl("abc"));
		// GregorianCalendar months count from 0, so the month argument 4 must format as 05.
		long t = new java.util.GregorianCalendar(2013, 4, 6, 12, 0).getTimeInMillis();
		assertEquals("2013-05-06 2013", ManyUtils.getTime(t) + " " + ManyUtils.getYear(t));
	}

	@Test
	public void channelLanguageAndSavedPicture() throws Exception {
		// The channel must match the UMENG_CHANNEL meta-data read through the package manager.
		assertEquals(String.valueOf(app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL")), ManyUtils.getUmengChannel());
		// Language 1 must switch the app's configuration locale to English.
		ManyUtils.updateLanguage(app, 1);
		assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);
		// The bitmap is saved under the app's files directory by the given name, and decoding it
		// back must give the original width of 4.
		String path = ManyUtils.saveMyBitmap(app, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "p.png");
		assertEquals(new File(app.getFilesDir(), "p.png").getPath(), path);
		assertEquals(4, BitmapFactory.decodeFile(path).getWidth());
	}
}
