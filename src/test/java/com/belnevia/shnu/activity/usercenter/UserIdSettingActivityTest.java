/*
 * Drives the account settings screen, UserIdSettingActivity, against the backend user record
 * 10001. That record is held in me and changed directly to stand for binding or unbinding an
 * account. After such a change, the controller is run through restart so the screen reads the
 * account again. Switch clicks open either an authorisation screen for a result or a confirm
 * dialog. The save and back buttons check the nickname and mail before sending them. Toasts are
 * read from the custom toast layout, and the read returns an empty string when none is shown.
 */
package com.belnevia.shnu.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.PreferencesUtil;
import com.tencent.weibo.OAuthV2ImplicitGrantActivity;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting → Account: nickname, e-mail and the bound Sina/Tencent/Renren accounts of zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class UserIdSettingActivityTest {

	private ActivityController<UserIdSettingActivity> controller;
	private UserIdSettingActivity screen;
	/**
	 * The backend's record for the signed-in user; tests change it and read it directly.
	 */
	private BackendState.User me;

	/**
	 * The screen asks for the account twice (onCreate and onResume, onRestart and onResume); a
	 * second reply landing after a test typed or switched would refill the screen. Requests run in
	 * turn on the test's thread, so both replies are in before the test goes on.
	 */
	@Before
	public void setUp() throws Exception {
		// Signs in through UserInfoActivityTest's helper before the screen is built.
		UserInfoActivityTest.signIn();
		FinalHttp.setExecutor(Runnable::run);
		me = StandIns.backend.state().user("10001");
		controller = Robolectric.buildActivity(UserIdSettingActivity.class).setup();
		screen = controller.get();
		// The result is not checked; waiting for a non-empty nickname only makes sure the account
		// has been filled in.
		StandIns.idleUntil(() -> text(R.id.user_nickname).length() > 0);
	}

	@After
	public void tearDown() {
		// Paired with the setExecutor call in setUp, so each test ends by passing null to it.
		FinalHttp.setExecutor(null);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean on(int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	private String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns an empty string rather than throwing when no toast exists, so it can be polled
		// inside idleUntil.
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void theAccountIsShown() {
		// The nickname, mail and school are compared as one joined string. Only the sina switch is
		// on at first.
		assertEquals("张三 zhangsan@campus.example 师范大学", text(R.id.user_nickname) + " "
				+ text(R.id.email_name) + " " + text(R.id.school_name));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.school_type_icon).getVisibility());
		assertTrue(on(R.id.sina_switch) && !on(R.id.tencent_switch) && !on(R.id.renren_switch));
	}

	@Test
	public void switchingOnAnUnboundAccountAuthorisesAndRefreshesOnReturn() throws Exception {
		// The unbound tencent switch starts OAuthV2ImplicitGrantActivity for a result with request
		// code 5. The test then marks tencent bound and restarts, and the switch comes back on
		// while the screen stays open.
		screen.findViewById(R.id.tencent_switch).performClick();
		ShadowActivity.IntentForResult auth = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(OAuthV2ImplicitGrantActivity.class.getName() + " 5",
				auth.intent.getComponent().getClassName() + " " + auth.requestCode);
		me.tencent = "1";
		controller.pause().stop().restart().start().resume();
		assertTrue(StandIns.idleUntil(() -> on(R.id.tencent_switch) && !screen.isFinishing()));
		assertEquals("张三", text(R.id.user_nickname));
	}

	@Test
	public void switchingOffABoundAccountRemovesItAfterConfirming() throws Exception {
		// Renren is bound in the backend, and a restart makes the switch show it. Switching it off
		// and confirming sets renren to "0" and shows the unbind toast.
		me.renren = "1";
		controller.pause().stop().restart().start().resume();
		assertTrue(StandIns.idleUntil(() -> on(R.id.renren_switch)));
		screen.findViewById(R.id.renren_switch).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		assertTrue(StandIns.idleUntil(() -> "0".equals(me.renren)));
		assertTrue(StandIns.idleUntil(() -> "解除绑定成功".equals(toast())));
		assertFalse(on(R.id.renren_switch));
	}

	@Test
	public void cancellingTheRemovalRestoresTheSwitch() {
		// Pressing the negative button keeps sina bound in the backend and turns the switch back
		// on.
		screen.findViewById(R.id.sina_switch).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
		assertTrue(on(R.id.sina_switch));
		assertEquals("1", me.sina);
	}

	@Test
	public void passwordOpensItsScreen() {
		// The password screen gets hasPassword "1" and the current nickname.
		screen.findViewById(R.id.user_password).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserPasswordSettingActivity.class.getName() + " 1 张三", next.getComponent().getClassName()
				+ " " + next.getStringExtra("hasPassword") + " " + next.getStringExtra("userNick"));
	}

	@Test
	public void saveSendsNicknameAndMail() throws Exception {
		// The saved login name is set to the old mail. USERNAME is cleared so the wait can tell
		// when the save reply has arrived.
		PreferencesUtil.saveUserName(PreferenceManager.getDefaultSharedPreferences(screen), "zhangsan@campus.example");
		((TextView) screen.findViewById(R.id.email_name)).setText("san@campus.example");
		((TextView) screen.findViewById(R.id.user_nickname)).setText("张小三");
		Constants.USERNAME = "";
		screen.findViewById(R.id.right_btn).performClick();
		assertTrue(StandIns.idleUntil(() -> "张小三".equals(Constants.USERNAME)));
		// The save updates the backend record's name and mail, and also replaces the saved login
		// name with the new mail.
		assertEquals("张小三 san@campus.example", me.nameUser + " " + me.mail);
		assertEquals("san@campus.example", PreferencesUtil.getUserName(PreferenceManager.getDefaultSharedPreferences(screen)));
		assertEquals("保存成功", toast());
	}

	@Test
	public void anEmptyOrOverLongNicknameIsRefused() {
		TextView nickname = (TextView) screen.findViewById(R.id.user_nickname);
		// An empty nickname gets name_char_error. A six-character nickname gets name_length_error.
		nickname.setText("");
		screen.findViewById(R.id.right_btn).performClick();
		assertEquals(screen.getString(R.string.name_char_error), toast());
		nickname.setText("张三李四王五");
		screen.findViewById(R.id.right_btn).performClick();
		assertEquals(screen.getString(R.string.name_length_error), toast());
	}

	@Test
	public void aMalformedMailIsRefused() {
		((TextView) screen.findViewById(R.id.email_name)).setText("san-at-campus");
		screen.findViewById(R.id.right_btn).performClick();
		assertEquals(screen.getString(R.string.email_error), toast());
	}

	@Test
	public void backWithEditsAsksAndSavesBeforeLeaving() throws Exception {
		((TextView) screen.findViewById(R.id.user_nickname)).setText("张小三");
		screen.findViewById(R.id.left_btn).performClick();
		assertFalse(screen.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		assertTrue(StandIns.idleUntil(() -> screen.isFinishing()));
		assertEquals("张小三", me.nameUser);
	}

	@Test
	public void theBackKeyWithEditsAsksFirst() {
		((TextView) screen.findViewById(R.id.email_name)).setText("san@campus.example");
		// A full back-key press, down then up, with an edited mail shows the dialog and leaves the
		// screen open.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
