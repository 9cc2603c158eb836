/*
 * Drives MovementFragment inside a bare FragmentActivity, and MovementListActivity with its tab
 * strip and pager, under Robolectric. Each test waits for backend replies with StandIns.idleUntil
 * and reads the rows through the list's adapter. setUp empties the static map and nextPageMap
 * caches on MovementListActivity, so each test starts with no cached pages. show or page must run
 * before rows and adapter, because those two read the list field that show and page set. The pull
 * gesture helper is public and static, and SelectedTopicActivityTest reuses it.
 */
package com.belnevia.shnu.activity.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.usercenter.UserCollectMovementActivity;
import com.belnevia.shnu.stub.BackendState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The activity lists: one tab per type; a type's first page, pull down, pull up, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class MovementFragmentTest {

	/**
	 * The list under test. show and page assign it, and rows and adapter read it, so every test
	 * sets it before polling.
	 */
	private PullToRefreshListView list;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		// The two maps are static fields, so pages cached by an earlier test would survive into
		// the next one; firstPageOfTheTypeThenFromCache depends on them starting empty.
		MovementListActivity.map.clear();
		MovementListActivity.nextPageMap.clear();
	}

	/** A finger drags the list down (from its top) or up (at its end) and lets go. */
	public static void pull(View v, boolean down) {
		// Every event shares the down time t. The finger sits at x = 60 and starts 10 px inside
		// the top edge for a pull down, or 10 px above the bottom edge for a pull up.
		long t = SystemClock.uptimeMillis();
		float y = down ? 10 : v.getHeight() - 10, step = down ? 15 : -15;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, y, 0));
		// There are 25 moves of 15 px, 10 ms apart, so the finger travels 375 px. Pulling down
		// goes from y = 10 to 385; pulling up a view 800 px high goes from 790 to 415.
		for (int i = 1; i <= 25; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 60, y + step * i, 0));
		}
		// Lifts at t + 300, 50 ms after the last move, at the spot where the last move ended.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, y + step * 25, 0));
	}

	/**
	 * Builds a new host activity on every call. executePendingTransactions makes the fragment's
	 * view exist before findViewById runs. A second call replaces list with the new fragment's
	 * list.
	 */
	private FragmentActivity show(String type) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
				new MovementFragment(ImageLoader.getInstance(), new DisplayImageOptions.Builder().build(), type)).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		list = (PullToRefreshListView) a.findViewById(R.id.fragmentList);
		return a;
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are added,
	 * so the wrapped MovementHotAdapter is unwrapped before the cast.
	 */
	private MovementHotAdapter adapter() {
		Object ad = list.getRefreshableView().getAdapter();
		return ad instanceof HeaderViewListAdapter ? (MovementHotAdapter) ((HeaderViewListAdapter) ad).getWrappedAdapter()
				: (MovementHotAdapter) ad;
	}

	private int rows() {
		// Reports 0 until an adapter is set, so an idleUntil predicate can poll before the first
		// reply without throwing.
		return list.getRefreshableView().getAdapter() == null ? 0 : adapter().getCount();
	}

	private void addActivities(int n, String type) {
		BackendState st = StandIns.backend.state();
		// Holds the state object's lock while appending. Ids come from newId and titles are
		// numbered from 0, and the new rows appear only after the list fetches again.
		synchronized (st) {
			for (int i = 0; i < n; i++) {
				BackendState.Activity a = new BackendState.Activity();
				a.idActivity = st.newId();
				a.titleActivity = "活动" + i;
				a.codeActivityType = type;
				st.activities.add(a);
			}
		}
	}

	private PullToRefreshListView page(ViewPager pager, int i) {
		// Returns null while that page's fragment has no view yet, so a test can wait until the
		// pager has built the tab.
		View v = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
		return v == null ? null : (PullToRefreshListView) v.findViewById(R.id.fragmentList);
	}

	@Test
	public void listScreenHasATabPerTypeWithItsMovements() throws Exception {
		MovementListActivity a = Robolectric.buildActivity(MovementListActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The three tabs come from a backend reply, so the test waits for them before reading the
		// first tab's title.
		assertTrue(StandIns.idleUntil(() -> tabs.getChildCount() == 3));
		assertEquals("讲座", ((TextView) tabs.getChildAt(0)).getText().toString());
		list = page(pager, 0);
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		assertEquals("60002", adapter().getIdActivity(0));
		// Clicking the third tab switches pages. The pager may build that fragment's view later,
		// so the test waits for page(pager, 2) to become non-null.
		tabs.getChildAt(2).performClick();
		assertTrue(StandIns.idleUntil(() -> page(pager, 2) != null));
		list = page(pager, 2);
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		assertEquals("60003", adapter().getIdActivity(0));
	}

	@Test
	public void theListsComeBackWhenTheScreenIsRecreated() throws Exception {
		ActivityController<MovementListActivity> c = Robolectric.buildActivity(MovementListActivity.class).setup();
		assertTrue(StandIns.idleUntil(() -> ((ViewGroup) c.get().findViewById(R.id.indicator)).getChildCount() == 3));
		// After recreate, the list is looked up again on the new activity instance. It still shows
		// the first tab's row 60002.
		c.recreate();
		list = (PullToRefreshListView) c.get().findViewById(R.id.fragmentList);
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		assertEquals("60002", adapter().getIdActivity(0));
	}

	@Test
	public void firstPageOfTheTypeThenFromCache() throws Exception {
		show("2");
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		assertEquals("60001", adapter().getIdActivity(0));
		// The second fragment of the same type is checked at once, without idling. It has its row
		// only because the first load filled the static cache.
		show("2");
		assertEquals(1, rows());
	}

	@Test
	public void failedFirstPageShowsTheMessage() throws Exception {
		// With the backend stopped, the first page fails: a toast appears and no rows are shown. A
		// later pull up still starts a refresh, and that refresh ends.
		StandIns.backend.stop();
		show("2");
		assertTrue(StandIns.idleUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals(0, rows());
		pull(list, false);
		assertTrue(list.isRefreshing());
		assertTrue(StandIns.idleUntil(() -> !list.isRefreshing()));
	}

	@Test
	public void pullDownReloads() throws Exception {
		show("2");
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		// The added row is visible only after the pull down reloads the list. The cache entry
		// keyed "21" then holds both rows.
		addActivities(1, "2");
		pull(list, true);
		assertTrue(StandIns.idleUntil(() -> rows() == 2));
		assertEquals(2, MovementListActivity.map.get("21").size());
	}

	@Test
	public void pullUpAppendsTheNextPageUntilTheLast() throws Exception {
		// Eleven added rows plus the existing type-3 row make 12 in all. The first page shows 10,
		// and the pull up appends the remaining 2.
		addActivities(11, "3");
		show("3");
		assertTrue(StandIns.idleUntil(() -> rows() == 10));
		// Selecting row 9 scrolls to the end so a pull up is accepted. idleUntil with a constant
		// true only runs pending tasks, letting layout settle.
		list.getRefreshableView().setSelection(9);
		StandIns.idleUntil(() -> true);
		pull(list, false);
		assertTrue(StandIns.idleUntil(() -> rows() == 12));
		// After the last page the nextPageMap entry becomes empty, and a further pull ends its
		// refresh with the count still 12.
		assertEquals("", MovementListActivity.nextPageMap.get("32"));
		pull(list, false);
		assertTrue(StandIns.idleUntil(() -> !list.isRefreshing()));
		assertEquals(12, rows());
	}

	@Test
	public void rowShowsTheActivityAndItsState() throws Exception {
		show("0");
		assertTrue(StandIns.idleUntil(() -> rows() == 3));
		// Rows are inflated straight from the adapter. The first row shows the log view and the
		// doing drawable, while the third row gets the no-list drawable.
		View first = adapter().getView(0, null, list.getRefreshableView());
		assertEquals("春季校园歌手大赛", ((TextView) first.findViewById(R.id.movementTitle)).getText().toString());
		assertEquals("地点：大学生活动中心", ((TextView) first.findViewById(R.id.movementAddress)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.movementLog).getVisibility());
		assertEquals(R.drawable.user_subscript_doing, shadowOf(((ImageView) first.findViewById(R.id.movementState)).getDrawable()).getCreatedFromResId());
		View closed = adapter().getView(2, null, list.getRefreshableView());
		assertEquals(R.drawable.user_subscript_no_list, shadowOf(((ImageView) closed.findViewById(R.id.movementState)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOpensTheActivity() throws Exception {
		FragmentActivity a = show("0");
		assertTrue(StandIns.idleUntil(() -> rows() == 3));
		// Tapping the second row's background starts MovementDetailActivity with that row's id and
		// records the tapped position 1 in UserCollectMovementActivity.pos. The started intent is
		// then used to build the detail screen and check what it shows.
		adapter().getView(1, null, list.getRefreshableView()).findViewById(R.id.itemBg).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MovementDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("60002", next.getStringExtra("idActivity"));
		assertEquals(1, UserCollectMovementActivity.pos);
		MovementDetailActivity d = Robolectric.buildActivity(MovementDetailActivity.class, next).setup().get();
		assertTrue(StandIns.idleUntil(() -> MovementDetailActivityTest.text(d, R.id.movementTitle).equals("摄影讲座：光与影")));
		assertEquals("地点：文苑楼201", MovementDetailActivityTest.text(d, R.id.movementAddress));
		assertEquals("类型：讲座", MovementDetailActivityTest.text(d, R.id.movementType));
		assertEquals("已报名：0", MovementDetailActivityTest.text(d, R.id.movementNumMember));
		assertEquals("活动费用：10", MovementDetailActivityTest.text(d, R.id.notice));
		assertEquals("未开始", MovementDetailActivityTest.text(d, R.id.movementStateText));
		assertTrue(d.findViewById(R.id.ok).isEnabled());
	}

	@Test
	public void newItemsGoFirst() throws Exception {
		show("2");
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		show("1");
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		MovementHotAdapter ad = adapter();
		// The type-1 list holds one row. Handing addNewItem a copy of type 2's cached rows puts
		// 60001 ahead of the existing 60002.
		ad.addNewItem(new java.util.ArrayList<>(MovementListActivity.map.get("21")));
		assertEquals("60001", ad.getIdActivity(0));
		assertEquals("60002", ad.getIdActivity(1));
	}
}
