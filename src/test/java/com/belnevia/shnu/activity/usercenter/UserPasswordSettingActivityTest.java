/*
 * Tests the password change for user 10001 on UserPasswordSettingActivity, which is opened with
 * hasPassword "1" and a nickname after StandIns signs the user in. save fills the old, new and
 * repeat fields and taps save, and each result is checked on the backend's user record, with one
 * test also signing in with the new password.
 */
package com.belnevia.shnu.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.stub.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting → Account → Password, as zhangsan (10001, password 123456). */
@RunWith(RobolectricTestRunner.class)
public class UserPasswordSettingActivityTest {

	private UserPasswordSettingActivity screen;
	private BackendState.User me;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
		me = StandIns.backend.state().user("10001");
		screen = Robolectric.buildActivity(UserPasswordSettingActivity.class, new Intent()
				.putExtra("hasPassword", "1").putExtra("userNick", "张三")).setup().get();
	}

	/**
	 * The repeat field always gets the same value as the new password, so these tests never reach
	 * a mismatch.
	 */
	private void save(String old, String password) {
		((EditText) screen.findViewById(R.id.password_old)).setText(old);
		((EditText) screen.findViewById(R.id.password_new)).setText(password);
		((EditText) screen.findViewById(R.id.password_again)).setText(password);
		screen.findViewById(R.id.password_save).performClick();
	}

	@Test
	public void theNewPasswordIsWhatTheNextSignInNeeds() throws Exception {
		save("123456", "abc789");
		// The screen finishes only after the backend accepts the change, so the test waits for it.
		assertTrue(StandIns.idleUntil(() -> screen.isFinishing()));
		// A sign-in with the new password follows as a second check next to the stored value.
		StandIns.logIn("zhangsan", "abc789");
		assertEquals("abc789", me.password);
	}

	@Test
	public void aWrongOldPasswordChangesNothing() throws Exception {
		save("000000", "abc789");
		// The refusal arrives as a toast once the request returns, so the test waits for a toast
		// to exist.
		assertTrue(StandIns.idleUntil(() -> ShadowToast.getLatestToast() != null));
		Toast t = ShadowToast.getLatestToast();
		assertEquals("原密码错误", ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString());
		assertFalse(screen.isFinishing());
		assertEquals("123456", me.password);
	}
}
