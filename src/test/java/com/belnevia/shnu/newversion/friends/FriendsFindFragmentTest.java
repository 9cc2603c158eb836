/*
 * Drives the find-friends page of MainActivity as the zhangsan account in one test. It opens the
 * page from the side menu and checks that a search with no name only raises a toast. It then
 * searches by a single character, expects exactly one row, checks that row's name and
 * introduction, and expects a tap on it to start HomePageActivity with the found user's codeUser
 * extra. Each step that depends on loaded views or results waits through StandIns.idleUntil.
 */
package com.belnevia.shnu.newversion.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.newversion.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The side menu's find friends as zhangsan, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFindFragmentTest {

	@Test
	public void asksForANameThenFindsLisiByPartOfHisNameAndOpensHisPage() throws Exception {
		StandIns.up();
		StandIns.logIn("zhangsan", "123456");
		StandIns.backend.state().notices.clear(); // the main screen would open one screen per notice
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_find).performClick();
		// The page is swapped in after the click, so the list view exists only once queued work
		// has run; looking it up earlier would give null.
		assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.friends_find_list) != null));
		main.findViewById(R.id.friends_find_search).performClick();
		// No text has been entered yet, so the search is expected to stop at the empty-name toast,
		// whose message is read from the toast_text view of the custom toast layout.
		assertEquals(main.getString(R.string.friends_find_empty_name), ((TextView) ShadowToast.getLatestToast()
				.getView().findViewById(R.id.toast_text)).getText().toString());

		((EditText) main.findViewById(R.id.select_editview)).setText("四");
		main.findViewById(R.id.friends_find_search).performClick();
		ListView list = main.findViewById(R.id.friends_find_list);
		// One character of the name is enough for the search to return lisi as the only match.
		assertTrue(StandIns.idleUntil(() -> list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四 读书会发起人", ((TextView) row.findViewById(R.id.friends_find_item_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.friends_find_item_introduction)).getText());
		list.performItemClick(row, 0, 0);
		// The expected codeUser 10002 is the same id the letters test uses for lisi's XMPP
		// account.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName() + " 10002", next.getComponent().getClassName() + " "
				+ next.getStringExtra("codeUser"));
	}
}
