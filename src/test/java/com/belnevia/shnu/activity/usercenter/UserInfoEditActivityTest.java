/*
 * Tests UserInfoEditActivity, the single-field editor, opened with a whichItem extra that picks
 * the field; the tests use 1 nickname, 2 signature, 3 major, 4 QQ, 5 email and 6 phone. Values
 * pass both ways through static fields of UserInfoActivity: a test seeds one before opening to
 * prefill the editor, and the editor writes an accepted value back before finishing. Refused input
 * shows a custom toast, read by the toast helper from its toast_text view.
 */
package com.belnevia.shnu.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.shnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-field editor the profile screen opens (whichItem 1 nickname ... 6 phone). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

	private UserInfoEditActivity editor;

	private void open(int whichItem) {
		// The intent names its component explicitly and carries whichItem, the only extra these
		// tests give.
		editor = Robolectric.buildActivity(UserInfoEditActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), UserInfoEditActivity.class).putExtra("whichItem", whichItem))
				.setup().get();
	}

	private TextView view(int id) {
		return (TextView) editor.findViewById(id);
	}

	/** Types text and taps finish. */
	private void finishWith(String text) {
		view(R.id.group_introduce).setText(text);
		editor.findViewById(R.id.tv_right).performClick();
	}

	private String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Reads the text from the custom toast layout, so it finds only toasts that use a
		// toast_text view.
		return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void theSignatureOpensPrefilledWithACounterThatClears() {
		UserInfoActivity.userNoteStr = "喜欢跑步";
		open(2);
		// The hint, the prefilled text and the counter are joined into one string; the counter
		// reads 140 on opening.
		assertEquals("编辑签名 喜欢跑步 140", view(R.id.group_introduce).getHint() + " "
				+ view(R.id.group_introduce).getText() + " " + view(R.id.group_introduce_del).getText());
		view(R.id.group_introduce).setText("喜欢摄影和跑步");
		// Seven characters typed leave 140 - 7 = 133 on the counter.
		assertEquals("133", view(R.id.group_introduce_del).getText().toString());
		// Tapping the counter view clears the text and resets the counter to 140.
		editor.findViewById(R.id.group_introduce_del).performClick();
		assertEquals(" 140", view(R.id.group_introduce).getText() + " " + view(R.id.group_introduce_del).getText());
	}

	@Test
	public void anAcceptedValueGoesBackToTheProfile() {
		open(5);
		// Item 5 gives the shared edit field an email-address input type.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, view(R.id.group_introduce).getInputType());
		finishWith("zhang.san@campus.example");
		assertTrue(editor.isFinishing());
		assertEquals("zhang.san@campus.example", UserInfoActivity.userEmailStr);
	}

	@Test
	public void anOverLongOrEmptyNicknameIsRefused() {
		UserInfoActivity.userNameStr = "张三";
		open(1);
		// A six-character nickname is refused with name_length_error.
		finishWith("张三李四王五");
		assertEquals(editor.getString(R.string.name_length_error), toast());
		finishWith("");
		// An empty nickname is refused too, and the seeded static value is kept.
		assertFalse(editor.isFinishing());
		assertEquals("张三", UserInfoActivity.userNameStr);
	}

	@Test
	public void aMalformedQqIsRefused() {
		open(4);
		// The five digits 01234 are refused with qq_error, and the editor stays open.
		finishWith("01234");
		assertFalse(editor.isFinishing());
		assertEquals(editor.getString(R.string.qq_error), toast());
	}

	@Test
	public void anEmptyPhoneClearsIt() {
		UserInfoActivity.userPhoneStr = "13800000001";
		open(6);
		// Unlike the nickname, an empty phone is accepted and clears the stored value.
		finishWith("");
		assertTrue(editor.isFinishing());
		assertEquals("", UserInfoActivity.userPhoneStr);
	}

	@Test
	public void backAsksAndDiscards() {
		UserInfoActivity.userObjectStr = "数学";
		open(3);
		view(R.id.group_introduce).setText("物理");
		editor.findViewById(R.id.tv_left).performClick();
		// Leaving with changed text asks first; confirming closes the editor and the seeded value
		// stays as it was.
		assertFalse(editor.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		assertTrue(editor.isFinishing());
		assertEquals("数学", UserInfoActivity.userObjectStr);
	}
}
