/*
 * Robolectric tests drive the profile screen UserInfoActivity for user 10001, who is signed in
 * through StandIns. setUp builds the activity and waits until the name field has text, so each
 * test starts from a loaded profile. Tests tap rows, answer the editor, pickers and dialogs, then
 * read the screen's TextViews or `me`, the backend's record of the user. Several tests run the
 * controller through pause, stop, restart, start and resume so the screen re-reads values that
 * child screens wrote into static fields of UserInfoActivity.
 */
package com.belnevia.shnu.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.Constants;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Setting → Mine: the profile screen of zhangsan (10001). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * Kept so tests can step the lifecycle, such as the restart that makes the screen show values
	 * written by a child screen.
	 */
	private ActivityController<UserInfoActivity> controller;
	private UserInfoActivity screen;
	/**
	 * The backend's record of user 10001; saves are checked against it rather than against the
	 * screen.
	 */
	private BackendState.User me;

	/** Signs zhangsan in (a session on the backend stand-in) and opens the screen. */
	static void signIn() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
	}

	@Before
	public void setUp() throws Exception {
		signIn();
		// nameHometown is static and may still be set by an earlier test, so it is cleared before
		// the screen is built and reads it.
		UserInfoActivity.nameHometown = "";
		me = StandIns.backend.state().user("10001");
		controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		screen = controller.get();
		// The profile loads asynchronously; waiting for a non-empty user name makes sure every
		// field the tests assert is filled first.
		StandIns.idleUntil(() -> text(R.id.userName).length() > 0);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	public void theProfileIsShown() {
		// Ten fields are joined with spaces into one string, so a single failure shows the whole
		// profile row.
		assertEquals("张三 张三 喜欢摄影和跑步 数学系 2011 数学与应用数学 上海 1993-05-12 100010001 13800000001",
				text(R.id.userName) + " " + text(R.id.realName) + " " + text(R.id.userIntroduce) + " "
				+ text(R.id.userSchool) + " " + text(R.id.userEnrollYear) + " " + text(R.id.onMajorText) + " "
				+ text(R.id.userHome) + " " + text(R.id.userBirthday) + " " + text(R.id.userQQ) + " "
				+ text(R.id.userPhone));
		assertEquals(screen.getString(R.string.userinfo_sex_man), text(R.id.userSex));
	}

	@Test
	public void anEditedFieldShowsOnReturn() {
		tap(R.id.user_info_name);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		// whichItem 1 tells the editor to edit the nickname, the row tapped here.
		assertEquals(1, edit.getIntExtra("whichItem", 0));
		// The editor is built from the very intent the profile started, so it gets the same
		// whichItem extra.
		UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.group_introduce)).setText("张小三");
		editor.findViewById(R.id.tv_right).performClick();
		assertTrue(editor.isFinishing());
		// The editor hands the value back through a static field; only this restart cycle makes
		// the profile re-read it and show it.
		controller.pause().stop().restart().start().resume();
		assertEquals("张小三", text(R.id.userName));
	}

	@Test
	public void thePickersSetDepartmentBirthdaySexAndYear() {
		tap(R.id.user_info_school);
		ShadowActivity.IntentForResult science = shadowOf(screen).getNextStartedActivityForResult();
		// The department row starts its picker for a result with request code 9, and the test
		// answers with a code and a name itself.
		assertEquals(9, science.requestCode);
		shadowOf(screen).receiveResult(science.intent, Activity.RESULT_OK,
				new Intent().putExtra("scienceCode", "0101").putExtra("scienceName", "中文系"));
		tap(R.id.user_info_birth);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.register_person_birth_DatePicker)).updateDate(1995, 0, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the confirm button queued before the next picker is
		// opened.
		shadowOf(Looper.getMainLooper()).idle();
		tap(R.id.user_info_sex);
		// btn_join_and_others is the choice that gives the woman option, as the final assertion
		// shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_join_and_others).performClick();
		tap(R.id.user_info_enrolYear);
		ListView years = ShadowDialog.getLatestDialog().findViewById(R.id.institutes_listView);
		// Position 3 in the year list is expected to give the current year minus 3, which the
		// assertion computes from Calendar at run time.
		years.performItemClick(null, 3, 3);
		assertEquals("中文系 1995-01-07 " + screen.getString(R.string.userinfo_sex_woman) + " "
				+ (Calendar.getInstance().get(Calendar.YEAR) - 3), text(R.id.userSchool) + " "
				+ text(R.id.userBirthday) + " " + text(R.id.userSex) + " " + text(R.id.userEnrollYear));
	}

	@Test
	public void thePickedHometownShowsOnReturn() throws Exception {
		tap(R.id.user_info_hometown);
		UserHometownActivity picker = Robolectric.buildActivity(UserHometownActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// The picker's ListView is the first child of its plain_content container.
		ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.plain_content)).getChildAt(0);
		// Hometown entries load asynchronously; three rows must be present before one is tapped.
		assertTrue(StandIns.idleUntil(() -> list.getAdapter().getCount() == 3));
		list.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		controller.pause().stop().restart().start().resume();
		// Position 1 is expected to give 南京 on screen and code 320100 in the static codeHometown
		// field.
		assertEquals("南京 320100", text(R.id.userHome) + " " + UserInfoActivity.codeHometown);
	}

	@Test
	public void saveSendsTheProfile() throws Exception {
		tap(R.id.user_info_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_join_and_others).performClick();
		// USERSEX is cleared so the later wait passes only once the save writes it again.
		Constants.USERSEX = "";
		tap(R.id.ib_edit_textForButton_right);
		// Code 2 on the backend corresponds to the woman option picked above.
		assertTrue(StandIns.idleUntil(() -> "2".equals(me.codeSex)));
		// Fields left unedited still arrive with their loaded values, so the save sends the whole
		// profile, not only the changed sex.
		assertEquals("张三 喜欢摄影和跑步 0102 310000 100010001 zhangsan@campus.example 2011",
				me.nameUser + " " + me.introduction + " " + me.codeDepartment + " " + me.codeHometown + " "
				+ me.qq + " " + me.mail + " " + me.schoolYear);
		// After the save succeeds, the screen copies sex and name into the Constants globals; the
		// wait covers that asynchronous step.
		assertTrue(StandIns.idleUntil(() -> screen.getString(R.string.userinfo_sex_woman).equals(Constants.USERSEX)));
		assertEquals("张三", Constants.USERNAME);
	}

	@Test
	public void backWithoutChangesCloses() {
		tap(R.id.ib_edit_textForButton_left);
		// With no changes the left button finishes at once, with no dialog.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backWithChangesAsksAndSaves() throws Exception {
		tap(R.id.user_info_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_join_and_others).performClick();
		tap(R.id.ib_edit_textForButton_left);
		// After a change, the left button asks first instead of finishing.
		assertFalse(screen.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		// Confirming saves, and the screen finishes only once the save is done.
		assertTrue(StandIns.idleUntil(() -> screen.isFinishing()));
		assertEquals("2", me.codeSex);
	}

	@Test
	public void theBackKeyWithChangesAsksFirst() {
		tap(R.id.user_info_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_join_and_others).performClick();
		// A full down and up pair is sent, as a real back-key press would produce.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
