/*
 * Checks the receiving side: a plane thrown at the signed-in user shows in
 * PaperPlaneHistoryActivity, and tapping its row opens ArrivePaperPlaneActivity on the letter
 * straight away.
 */
package com.belnevia.shnu.activity.friends.paperplane;

import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plane history of zhangsan, on whom a plane of lisi landed. */
@RunWith(RobolectricTestRunner.class)
public class PaperPlaneHistoryActivityTest {

	@After
	public void tearDown() {
		ManyUtils.exitXmpp();
	}

	@Test
	public void listsACaughtPlaneAndOpensItsLetterWithoutTheFlight() throws Exception {
		// With no @Before in this class, the test brings up StandIns and signs in itself.
		StandIns.up();
		signIn("zhangsan", "123456");
		StandIns.backend.receivePlane("10002", "hi there", "", "", "");
		// The new-plane count reaching 1 shows that the thrown plane reached this user before the
		// history opens.
		assertTrue(StandIns.idleUntil(() -> BaseApplication.getInstance().getNewPaperFlyCount() == 1));
		PaperPlaneHistoryActivity history = Robolectric.setupActivity(PaperPlaneHistoryActivity.class);
		ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(R.id.plain_content)).getChildAt(0);
		assertTrue(StandIns.idleUntil(() -> list.getAdapter().getCount() == 1));
		// getView builds the row straight from the adapter, without waiting for a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四 hi there", ((TextView) row.findViewById(android.R.id.text1)).getText() + " "
				+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(history).getNextStartedActivity();
		// Both extras are joined into one string, and each default is the opposite of the expected
		// value, so a missing extra fails.
		assertEquals("false true", next.getBooleanExtra("SHOW_ANIM", true) + " " + next.getBooleanExtra("isOptionDB", false));
		ArrivePaperPlaneActivity letter = Robolectric.buildActivity(ArrivePaperPlaneActivity.class, next).setup().get();
		// With SHOW_ANIM false, the content shows right after setup, with no flight to wait for.
		assertEquals(View.VISIBLE, letter.findViewById(R.id.contentLayout).getVisibility());
		assertTrue(((TextView) letter.findViewById(R.id.editText)).getText().toString().startsWith("hi there"));
	}
}
