/*
 * Checks two Constants helpers on an AboutActivity. The short, long and comment toasts must each
 * have their own gravity, vertical offset and duration, and the comment toast must show its text
 * in the custom toast_text layout. The institute dialog must come back built but not shown, with a
 * single-choice list that passes a row tap to the given listener.
 */
package com.belnevia.shnu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.registerAndlogin.IAdapter;
import com.belnevia.shnu.activity.usercenter.AboutActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConstantsActivitiesTest {

	@Test
	public void toastsSitAtTheBottomAndCommentToastsBottomLeft() {
		Activity screen = Robolectric.setupActivity(AboutActivity.class);
		Constants.showShortToast(screen, "a");
		// Short and long toasts share bottom gravity and a 62 dp offset and differ only in
		// duration; the comment toast sits bottom-left at 55 dp.
		assertToast(Gravity.BOTTOM, 62, Toast.LENGTH_SHORT);
		Constants.showLongToast(screen, "b");
		assertToast(Gravity.BOTTOM, 62, Toast.LENGTH_LONG);
		Constants.showCommentToast(screen, "c");
		assertToast(Gravity.BOTTOM | Gravity.LEFT, 55, Toast.LENGTH_LONG);
		assertTrue(ShadowToast.showedCustomToast("c", R.id.toast_text));
	}

	@Test
	public void theInstituteDialogListsOneChoiceAndHandsOnTheTap() {
		Activity screen = Robolectric.setupActivity(AboutActivity.class);
		AtomicInteger picked = new AtomicInteger(-1);
		// The adapter is given a null list; the dialog is only built, so the caller decides when
		// to show it.
		Dialog dialog = Constants.getInstituteDialog(screen, (l, v, position, id) -> picked.set(position),
				new IAdapter(screen, null));
		assertFalse(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.institutes_listView);
		assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
		// performItemClick with a null view still hands position 2 to the listener, which records
		// it.
		list.performItemClick(null, 2, 2);
		assertEquals(2, picked.get());
	}

	/**
	 * Compares gravity, y offset and duration of the latest toast as one string; the dp value goes
	 * through ScreenUtil.dip2px, so the expected offset is in pixels for the test screen's
	 * density.
	 */
	private static void assertToast(int gravity, int dp, int duration) {
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(gravity + " " + ScreenUtil.dip2px(dp) + " " + duration,
				toast.getGravity() + " " + toast.getYOffset() + " " + toast.getDuration());
	}
}
