/*
 * Opens the settings section of MainActivity through MainActivityTest.start and the menu_setting
 * item, then checks its marks, the screens its entries open, the version check and logout. open
 * stores the activity in main, which clicked and the assertions read, so every test calls open
 * before clicking anything. cacheCheck writes a VersionEntity into the default preferences before
 * open, so the page and the update check find a newer version already cached.
 */
package com.belnevia.shnu.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.activity.main.VersionEntity;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.usercenter.AboutActivity;
import com.belnevia.shnu.activity.usercenter.BlackUserManagerActivity;
import com.belnevia.shnu.activity.usercenter.LanguageSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserIdSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserInfoActivity;
import com.belnevia.shnu.activity.usercenter.UserMessageSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserNoticeSettingActivity;
import com.belnevia.shnu.activity.usercenter.UserPrivateSettingActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings section of the main screen, zhangsan signed in, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	private BaseApplication base;
	/**
	 * Set by open; stays null until then.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		base = StandIns.up();
		StandIns.logIn("zhangsan", "123456");
	}

	private View open() throws Exception {
		main = MainActivityTest.start();
		main.findViewById(R.id.menu_setting).performClick();
		// Idles so the settings transaction is committed before center_frame is read, then returns
		// that fragment's root view.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView();
	}

	private Class<?> clicked(View page, int id) throws Exception {
		page.findViewById(id).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		// Returns null when the click started nothing, so an assertEquals against an expected
		// class fails instead of throwing.
		return i == null ? null : Class.forName(i.getComponent().getClassName());
	}

	private void cacheCheck(String type) {
		// Writes a cached check result for version 1.2.0 with IsNewVersion 1 and the given upgrade
		// type.
		VersionEntity v = new VersionEntity();
		v.setUpgradeType(type);
		v.setVersionName("1.2.0");
		v.setIsNewVersion(1);
		PreferencesUtil.setCheckVersion(PreferenceManager.getDefaultSharedPreferences(base), v);
	}

	@Test
	public void pageShowsTheNewVersionMarkAndTheLeftButtonTogglesTheMenu() throws Exception {
		cacheCheck("1");
		// With the fans flag set, newtip is expected to be visible along with the update mark.
		base.getPreferenceConfig().setBoolean("FANS_NEW_FLAG", true);
		View page = open();
		assertEquals(View.VISIBLE, page.findViewById(R.id.update_new).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.newtip).getVisibility());
		page.findViewById(R.id.title_left).performClick();
		assertTrue(main.getSlidingMenuInstance().isMenuShowing());
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		View page = open();
		// Entry ids and expected screens are paired by index.
		int[] ids = { R.id.mine, R.id.id_setting, R.id.message_setting, R.id.notice_setting, R.id.private_setting,
				R.id.black_setting, R.id.language_setting, R.id.about };
		Class<?>[] screens = { UserInfoActivity.class, UserIdSettingActivity.class, UserMessageSettingActivity.class,
				UserNoticeSettingActivity.class, UserPrivateSettingActivity.class, BlackUserManagerActivity.class,
				LanguageSettingActivity.class, AboutActivity.class };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i], clicked(page, ids[i]));
		}
	}

	@Test
	public void feedbackOpensTheChatWithTheFeedbackAccount() throws Exception {
		View page = open();
		assertEquals(FriendTalkForListActivity.class, clicked(page, R.id.advise));
	}

	@Test
	public void checkWithoutANewerVersionSaysSo() throws Exception {
		View page = open();
		page.findViewById(R.id.newversion).performClick();
		// With st.version left as StandIns set it up, the check finds nothing newer and shows the
		// update_no toast after the reply.
		assertTrue(StandIns.idleUntil(() -> main.getString(R.string.update_no).equals(MainActivityTest.toastText())));
	}

	@Test
	public void anUrgentUpdateCannotBePutOffAndDownloads() throws Exception {
		// No check is cached here, so the click has to ask the backend, which reports a forced
		// 1.2.0.
		StandIns.backend.state().version.versionName = "1.2.0";
		StandIns.backend.state().version.forced = true;
		View page = open();
		page.findViewById(R.id.newversion).performClick();
		assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_cancel).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
		// With no package to fetch, the download ends in the failed dialog.
		assertTrue(StandIns.idleUntil(() -> MainActivityTest.failed(main)));
	}

	@Test
	public void aCachedNewVersionIsOfferedAtOnce() throws Exception {
		cacheCheck("1");
		View page = open();
		page.findViewById(R.id.newversion).performClick();
		// No idling is needed: the cached type "1" result makes the click show the dialog straight
		// away.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adOpensTheStorePage() throws Exception {
		View page = open();
		page.findViewById(R.id.ad).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void logoutClearsTheStateAndReturnsToLogin() throws Exception {
		View page = open();
		// Logout goes through a backend call, so the login screen appears only later.
		page.findViewById(R.id.exit).performClick();
		assertTrue(StandIns.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isClose", false));
		assertEquals("", base.getKEY());
		assertEquals("", base.getUserToken());
		// The exit broadcast carries exit_ok, and the push binding for this device is removed from
		// the backend state.
		assertTrue(shadowOf(base).getBroadcastIntents().stream().anyMatch(i -> i.getBooleanExtra("exit_ok", false)));
		assertFalse(StandIns.backend.state().pushBindings.containsKey(StandIns.DEVICE_ID));
	}
}
