/*
 * Drives the picks content of MainActivity against the backend. It covers headline pages of five
 * items, taps that open a topic, an activity or a post, pull down to reload, pull up to add a
 * page, and the daren tab's ranked users. setUp waits until the headline list has a page and the
 * daren list has an adapter. The helpers read pages through the HeaderViewListAdapter that the
 * pull-to-refresh list wraps around its own adapter, and CircleScreenTest reuses pull.
 */
package com.belnevia.shnu.newversion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoicenessScreenTest {

	private MainActivity main;

	/** Opens MainActivity, whose first content is the picks; waits for both lists. */
	@Before
	public void setUp() throws Exception {
		StandIns.up();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(StandIns.idleUntil(() -> pages() > 0 && daren().getAdapter() != null));
	}

	private ListView headlines() {
		return ((PullToRefreshListView) main.findViewById(R.id.choiceness_headlines)).getRefreshableView();
	}

	private ListView daren() {
		return (ListView) main.findViewById(R.id.choiceness_daren);
	}

	private int pages() {
		HeaderViewListAdapter a = (HeaderViewListAdapter) headlines().getAdapter();
		// Gives 0 while the list has no adapter yet; the wrapped adapter's count leaves out the
		// list's header and footer views.
		return a == null ? 0 : a.getWrappedAdapter().getCount();
	}

	private View page(int i) {
		// Asks the wrapped adapter directly, so i counts pages without the header rows.
		return ((HeaderViewListAdapter) headlines().getAdapter()).getWrappedAdapter().getView(i, null, headlines());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Drags the view by dy px (down when positive) in small steps and lets go, as a finger does. */
	static void pull(View v, int dy) {
		// Runs work due in the next 100 ms first, so the drag starts on a settled view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The start point leaves room for the drag: 20 for a drag down, and 20 minus dy for a drag
		// up, so with dy -300 the finger moves from 320 to 20.
		int y = dy > 0 ? 20 : 20 - dy;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 40; i++) {
			// Positions use int arithmetic on i * dy / 40, so with dy 300 the first move is at 27
			// and the fortieth at 320, 10 ms apart.
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, y + i * dy / 40, 0));
		}
		// The release at 500 ms lands on y plus dy, the same place as the last move.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	@Test
	public void headlinePageShowsFiveItems() {
		View page = page(0);
		assertEquals(StandIns.backend.state().topics.get(0).title, text(page.findViewById(R.id.hl_item1), R.id.title));
		View label = page.findViewById(R.id.hl_item5).findViewById(R.id.label);
		assertEquals(main.getResources().getColor(R.color.color_FFB82C), ((ColorDrawable) label.getBackground()).getColor());
	}

	@Test
	public void tapPosterOrItemOpensIt() {
		View page = page(0);
		page.findViewById(R.id.poster_img).performClick();
		Intent poster = shadowOf(main).getNextStartedActivity();
		// The poster is expected to open subject 70001 with source "1", and the fifth item to open
		// activity 60001 with source "2".
		assertEquals("70001", poster.getStringExtra("idSubject"));
		assertEquals("1", poster.getStringExtra("source"));
		page.findViewById(R.id.hl_item5).performClick();
		Intent item = shadowOf(main).getNextStartedActivity();
		assertEquals("60001", item.getStringExtra("idActivity"));
		assertEquals("2", item.getStringExtra("source"));
	}

	@Test
	public void postItemShowsCircleAndAuthorAndOpensPost() {
		View item = page(0).findViewById(R.id.hl_item2);
		assertEquals("摄影圈", text(item, R.id.text));
		assertTrue(text(item, R.id.text_reight).contains("张三"));
		item.findViewById(R.id.headline_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("20001", next.getStringExtra("idPost"));
	}

	@Test
	public void pullDownReloadsPullUpAddsNextPage() throws Exception {
		// Changing the backend's first topic title lets the test tell a reload apart from the page
		// already shown.
		StandIns.backend.state().topics.get(0).title = "new title";
		pull(main.findViewById(R.id.choiceness_headlines), 300);
		assertTrue(StandIns.idleUntil(() -> text(page(0).findViewById(R.id.hl_item1), R.id.title).equals("new title")));
		pull(main.findViewById(R.id.choiceness_headlines), -300);
		// A pull up is expected to append one page after the first, making two.
		assertTrue(StandIns.idleUntil(() -> pages() == 2));
	}

	@Test
	public void darenTabRanksUsersAndOpensOne() {
		// The daren list becomes visible after its tab is clicked, and its first ranked row is
		// expected to open user 10003.
		main.findViewById(R.id.choiceness_tab_daren).performClick();
		assertEquals(View.VISIBLE, daren().getVisibility());
		View first = daren().getAdapter().getView(0, null, daren());
		assertEquals("王五", text(first, R.id.daren_nullnick));
		first.performClick();
		assertEquals("10003", shadowOf(main).getNextStartedActivity().getStringExtra("codeUser"));
	}
}
