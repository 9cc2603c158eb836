/*
 * Drives the Circle content of MainActivity, reached through the side menu, against the backend
 * with user 10001 signed in. CircleFragment holds a two-page ViewPager: new topics, whose adapter
 * is the static CircleNewTopicFragment.gAdapter, and my circles, read through rows and myRow.
 * Tests change the backend state and then reload by reselecting a tab, by resuming with
 * CircleMyCircleFragment.isRefresh, by pulling or by reopening offline. They wait for the lists
 * with StandIns.idleUntil.
 */
package com.belnevia.shnu.newversion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.group.GroupCreateActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.newversion.circle.CircleFragment;
import com.belnevia.shnu.newversion.circle.CircleMyCircleFragment;
import com.belnevia.shnu.newversion.circle.CircleNewTopicFragment;
import com.belnevia.shnu.newversion.circle.adapter.TopicListAdapter;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleScreenTest {

	private BaseApplication app;
	/**
	 * Kept so that tests can pause, stop, resume or recreate the same MainActivity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * Set by pickCircle, and read again by hand after a recreate because new fragment instances
	 * replace the old ones.
	 */
	private CircleFragment circle;

	@Before
	public void setUp() throws Exception {
		app = StandIns.up();
		StandIns.signIn("10001");
		StandIns.backend.state().acts.clear(); // the circles' posts alone, without the seed's other acts
		// open waits for gAdapter to become non-null, so a static value left by an earlier test
		// would end that wait before this screen has loaded.
		CircleNewTopicFragment.gAdapter = null;
	}

	/** Opens MainActivity, picks Circle in the side menu, waits for both tabs' first replies. */
	private void open() throws Exception {
		// Each call builds a new MainActivity and replaces controller, so a second open in the
		// same test works on a fresh screen.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		pickCircle();
		assertTrue(StandIns.idleUntil(() -> CircleNewTopicFragment.gAdapter != null && rows() > 0));
	}

	private void pickCircle() {
		main.findViewById(R.id.menu_circle).performClick();
		// Runs the menu's pending fragment change now, so that R.id.center_frame already holds the
		// CircleFragment.
		main.getSupportFragmentManager().executePendingTransactions();
		circle = (CircleFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	private ListView myList() {
		View v = circle.circleMyCircleFragment.getView();
		// Null until the my-circles fragment has a view, which lets rows give 0 instead of failing
		// while it loads.
		return v == null ? null : ((PullToRefreshListView) v.findViewById(R.id.listView)).getRefreshableView();
	}

	private int rows() {
		ListView list = myList();
		// Counts circle rows only, because the wrapped adapter leaves out header and footer views.
		return list == null || list.getAdapter() == null ? 0
				: ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row of my circle list at adapter position i (after the pull header). */
	private View myRow(int i) {
		ListView list = myList();
		// Position 0 of the list adapter is the pull header, hence i + 1, so myRow(0) is the first
		// circle.
		return list.getAdapter().getView(i + 1, null, list);
	}

	@Test
	public void menuOpensCircleTabs() throws Exception {
		open();
		ViewPager pager = (ViewPager) circle.getView().findViewById(R.id.pager);
		// The two tabs are new topics and my circles, and the seeded backend is expected to give
		// two new topics.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, circle.getView().findViewById(R.id.new_tip).getVisibility());
		assertEquals(2, CircleNewTopicFragment.gAdapter.getCount());
	}

	@Test
	public void leftTogglesMenuRightShowsQuickMenu() throws Exception {
		open();
		circle.getView().findViewById(R.id.leftBtn).performClick();
		// leftBtn opens the sliding menu, and rightBtn shows a popup window on the application.
		assertTrue(main.getSlidingMenuInstance().isMenuShowing());
		circle.getView().findViewById(R.id.rightBtn).performClick();
		assertNotNull(shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void reselectingMyCirclesReloads() throws Exception {
		open();
		ViewPager pager = (ViewPager) circle.getView().findViewById(R.id.pager);
		// Page 1 is my circles; making 10001 a member of the third circle should add a second row
		// on the next load.
		pager.setCurrentItem(1);
		StandIns.backend.state().circles.get(2).members.put("10001", "member");
		ViewGroup tabs = (ViewGroup) circle.getView().findViewById(R.id.indicator);
		// Clicking the tab that is already selected is what reloads my circles here.
		tabs.getChildAt(1).performClick();
		assertTrue(StandIns.idleUntil(() -> rows() == 2));
		// the same after the screen is recreated with its pages restored
		controller.recreate();
		// After the recreate, main and circle are looked up again, and the same reselect with the
		// membership removed is expected to give one row.
		main = controller.get();
		circle = (CircleFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		((ViewPager) circle.getView().findViewById(R.id.pager)).setCurrentItem(1);
		StandIns.backend.state().circles.get(2).members.remove("10001");
		((ViewGroup) circle.getView().findViewById(R.id.indicator)).getChildAt(1).performClick();
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
	}

	@Test
	public void secondTabLocksMenuAndNotifyTogglesTip() throws Exception {
		open();
		((ViewPager) circle.getView().findViewById(R.id.pager)).setCurrentItem(1);
		// With page 1 showing, the sliding menu must not take a down touch, so onTouchEvent
		// returns false.
		assertFalse(main.getSlidingMenuInstance().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		// With argument 0 the new tip is hidden; with NEW_FLAG set, argument -1 shows it again.
		circle.onMessageReceivedNotify(0);
		assertEquals(View.GONE, circle.getView().findViewById(R.id.new_tip).getVisibility());
		app.getPreferenceConfig().setBoolean("NEW_FLAG", true);
		circle.onMessageReceivedNotify(-1);
		assertEquals(View.VISIBLE, circle.getView().findViewById(R.id.new_tip).getVisibility());
	}

	@Test
	public void myCircleRowShowsCircleAndUnreadMark() throws Exception {
		open();
		View row = myRow(0);
		assertEquals("摄影圈", ((TextView) row.findViewById(R.id.circle_manage_name)).getText().toString());
		// The first seeded circle is expected to show both the manager icon and the unread mark.
		assertEquals(View.VISIBLE, row.findViewById(R.id.circle_managericon_mycircle).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.circle_message_img).getVisibility());
	}

	@Test
	public void offlineShowsSavedCircles() throws Exception {
		open();
		// The first screen is stopped before the network goes away, so the second open starts with
		// no network.
		controller.pause().stop();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		// Offline, the no-network toast is shown and the row comes from the circles saved during
		// the first, online load.
		assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.toast_have_no_network), R.id.toast_text));
		assertEquals("摄影圈", ((TextView) myRow(0).findViewById(R.id.circle_manage_name)).getText().toString());
		controller.pause().stop(); // leaving the offline screen keeps the saved circles
		open();
		assertEquals("摄影圈", ((TextView) myRow(0).findViewById(R.id.circle_manage_name)).getText().toString());
	}

	@Test
	public void resumeAfterChangeReloadsMyCircles() throws Exception {
		open();
		StandIns.backend.state().circles.get(2).members.put("10001", "member");
		// isRefresh asks the my-circles fragment to reload when it resumes, and the pause and
		// resume trigger that.
		CircleMyCircleFragment.isRefresh = true;
		controller.pause().resume();
		assertTrue(StandIns.idleUntil(() -> rows() == 2));
	}

	@Test
	public void resumeAfterChangeReloadsMyCirclesWhenBackToCircles() throws Exception {
		open();
		// Going to picks and back to Circle builds the circle content anew; waiting for one row
		// makes sure it has loaded before the membership changes.
		main.findViewById(R.id.menu_choiceness).performClick();
		pickCircle();
		assertTrue(StandIns.idleUntil(() -> rows() == 1));
		StandIns.backend.state().circles.get(2).members.put("10001", "member");
		CircleMyCircleFragment.isRefresh = true;
		controller.pause().resume();
		assertTrue(StandIns.idleUntil(() -> rows() == 2));
	}

	@Test
	public void tapRowOpensCircleAndClearsMark() throws Exception {
		open();
		ListView list = myList();
		// Position 1 skips the pull header, matching myRow(0).
		list.performItemClick(myRow(0), 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("30001", next.getStringExtra("idCircle"));
		// 1.6 s of looper time passes before the unread mark is expected to become INVISIBLE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(View.INVISIBLE, myRow(0).findViewById(R.id.circle_message_img).getVisibility());
	}

	@Test
	public void footerCreatesCircle() throws Exception {
		open();
		ListView list = myList();
		// The view at rows() + 1, after the header and every circle row, is the footer that holds
		// the create button.
		list.getAdapter().getView(rows() + 1, null, list).findViewById(R.id.bt).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupCreateActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("formHome", next.getStringExtra("type"));
	}

	@Test
	public void groupChatMessageMarksCircleUnread() throws Exception {
		// A seen time of Long.MAX_VALUE leaves circle 30001 with no unread mark at first;
		// setGTalkFlag with false then shows the mark.
		StandIns.backend.state().circles.get(0).seen.put("10001", Long.MAX_VALUE);
		open();
		assertEquals(View.INVISIBLE, myRow(0).findViewById(R.id.circle_message_img).getVisibility());
		circle.circleMyCircleFragment.setGTalkFlag("30001", false);
		assertEquals(View.VISIBLE, myRow(0).findViewById(R.id.circle_message_img).getVisibility());
	}

	@Test
	public void offlineShowsCachedTopics() throws Exception {
		open();
		controller.pause().stop();
		// Reset so that the second open waits for the topics loaded offline rather than the
		// adapter from the first screen.
		CircleNewTopicFragment.gAdapter = null;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		assertEquals(2, CircleNewTopicFragment.gAdapter.getCount());
	}

	/** The new-topic list, after a circle post at time t is added on the backend. */
	private PullToRefreshListView topicsWithPostAt(long t) {
		// Adds post 29999 by user 10002 in circle 30001 at time t; a current time makes it newer
		// than the seeded topics, and time 1 makes it older.
		BackendState.Post p = new BackendState.Post();
		p.idPost = "29999";
		p.codeCreator = "10002";
		p.idCircle = "30001";
		p.time = t;
		synchronized (StandIns.backend.state()) {
			StandIns.backend.state().posts.add(p);
		}
		return (PullToRefreshListView) circle.circleNewTopicFragment.getView().findViewById(R.id.listview);
	}

	/**
	 * True once the static topic adapter exists and holds exactly n topics.
	 */
	private static boolean topics(int n) {
		TopicListAdapter a = CircleNewTopicFragment.gAdapter;
		return a != null && a.getCount() == n;
	}

	@Test
	public void pullDownOnNewTopicsAddsNewerPost() throws Exception {
		open();
		// A post dated now is newer than the two seeded ones, so pulling down should add it and
		// make three.
		ChoicenessScreenTest.pull(topicsWithPostAt(StandIns.backend.state().now()), 300);
		assertTrue(StandIns.idleUntil(() -> topics(3)));
	}

	@Test
	public void pullDownAfterFailedFirstLoadShowsNewerPost() throws Exception {
		open();
		// With the backend URL pointing elsewhere, this new screen's first topic load fails; the
		// wait is only for the topic list to become visible.
		app.getPreferenceConfig().setString("BACKEND_URL", "http://127.0.0.1:1"); // the backend is away
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pickCircle();
		assertTrue(StandIns.idleUntil(() -> circle.circleNewTopicFragment.getView() != null
				&& circle.circleNewTopicFragment.getView().findViewById(R.id.listview).getVisibility() == View.VISIBLE));
		// The URL is restored before the pull so that the pull can load; the wait also requires
		// the list to have an adapter.
		app.getPreferenceConfig().setString("BACKEND_URL", StandIns.backend.getBaseUrl());
		PullToRefreshListView topics = topicsWithPostAt(StandIns.backend.state().now());
		ChoicenessScreenTest.pull(topics, 300);
		assertTrue(StandIns.idleUntil(() -> topics(3) && topics.getRefreshableView().getAdapter() != null));
	}

	@Test
	public void pullUpOnNewTopicsAddsOlderPost() throws Exception {
		// A finger puts the screen in touch mode, where no selected row pins the scrolled list.
		new Instrumentation().setInTouchMode(true);
		open();
		PullToRefreshListView topics = topicsWithPostAt(1);
		ListView list = topics.getRefreshableView();
		// Scrolls to the end in 100 px steps so that the pull up starts at the bottom, where the
		// older post at time 1 belongs.
		while (list.canScrollList(1)) {
			list.scrollListBy(100);
		}
		ChoicenessScreenTest.pull(topics, -300);
		assertTrue(StandIns.idleUntil(() -> topics(3)));
	}

	@Test
	public void pullDownReloadsMyCircles() throws Exception {
		open();
		((ViewPager) circle.getView().findViewById(R.id.pager)).setCurrentItem(1);
		StandIns.backend.state().circles.get(2).members.put("10001", "member");
		// Pulling down on my circles reloads it with the new membership, giving two rows.
		ChoicenessScreenTest.pull(circle.circleMyCircleFragment.getView().findViewById(R.id.listView), 300);
		assertTrue(StandIns.idleUntil(() -> rows() == 2));
	}
}
