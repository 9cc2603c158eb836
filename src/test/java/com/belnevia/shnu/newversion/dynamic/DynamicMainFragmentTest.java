/*
 * Tests DynamicMainFragment, the posts section of MainActivity: its banner and its three pager
 * tabs, 0 All, 1 Friend and 2 Mine. The tests cover pulls for newer and older rows, reloads when a
 * tab is reselected, state saved by the pager, and the new-post badge. open builds a fresh
 * MainActivity and switches to the section. pager, tab, list and rows then reach from the pager
 * adapter down to the DynamicListAdapter of a tab's list, and shows(i, n) compares its row count
 * so it can be polled inside StandIns.idleUntil. post adds posts to the backend state, so a later
 * load or pull returns them.
 */
package com.belnevia.shnu.newversion.dynamic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivityTest;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.CreateDynamicActivity;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.common.widget.CommonDialog;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.PreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The posts feeds: the three tabs inside the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMainFragmentTest {

	/**
	 * Kept so tests can recreate the same screen with its saved pages.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
		StandIns.backend.state().acts.clear(); // the seed's posts and comments alone, without its other acts
	}

	/** Opens the main screen and its posts section from the side menu. */
	private void open() throws Exception {
		// Each call builds a new activity, so calling open a second time gives a fresh screen with
		// a fresh request.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.menu_dynamic).performClick();
		assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.fragment_dynamic_pager) != null));
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.fragment_dynamic_pager);
	}

	/** Taps tab i of the posts section (again, when it is the current one). */
	private void select(int i) {
		((ViewGroup) main.findViewById(R.id.fragment_dynamic_indicator)).getChildAt(i).performClick();
	}

	private Fragment tab(int i) {
		// The fragment is taken from the pager's adapter by position.
		return ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(i);
	}

	private PullToRefreshListView list(int i) {
		return (PullToRefreshListView) tab(i).getView().findViewById(
				i == 2 ? R.id.pull_refresh_list : R.id.dynamic_listview);
	}

	private DynamicListAdapter rows(int i) {
		ListAdapter a = list(i).getRefreshableView().getAdapter();
		// A list with headers or footers wraps its adapter in HeaderViewListAdapter, so that
		// wrapper is removed to reach the rows.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		return (DynamicListAdapter) a;
	}

	private boolean shows(int i, int n) {
		// Returns false, not an exception, while the tab has no view or adapter yet, so it can be
		// polled before layout.
		return tab(i).getView() != null && rows(i) != null && rows(i).getCount() == n;
	}

	/**
	 * The content equals the id, and time orders the feed; for example, the loops below add ids
	 * "90" to "911" with times 1000 to 1011.
	 */
	private static void post(String id, String codeUser, long time) {
		BackendState.Post p = new BackendState.Post();
		p.idPost = id;
		p.codeCreator = codeUser;
		p.contentPost = id;
		p.time = time;
		StandIns.backend.state().posts.add(p);
	}

	@Test
	public void theBannerOpensItsMovementAndItsCloseIsKept() throws Exception {
		open();
		assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.ad_image).getVisibility() == View.VISIBLE));
		main.findViewById(R.id.dynamic_activity_banner).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(MovementDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("60001", opened.getStringExtra("idActivity"));
		main.findViewById(R.id.dynamic_activity_delete_btn).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.ad_image).getVisibility());
	}

	@Test
	public void theAllTabShowsTheCampusFeedAndPullsNewerAndOlder() throws Exception {
		// Twelve old posts by 10002 join the 6 seeded rows, 18 in all, and the first page shows 10
		// of them.
		for (int i = 0; i < 12; i++) {
			post("9" + i, "10002", 1000 + i);
		}
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 10)));
		// A time one minute ahead puts this post at the top of the feed.
		post("99", "10003", System.currentTimeMillis() + 60000);
		DynamicDetailsForListActivityTest.pull(list(0), true);
		assertTrue(StandIns.idleUntil(() -> shows(0, 11)));
		assertEquals("99", rows(0).ldpe.get(0).getDynamicMessageEntity().getIdPost());
		DynamicDetailsForListActivityTest.pull(list(0), false);
		// The pull for older rows brings the remaining 8 of the 19, so the count goes from 11 to
		// 19.
		assertTrue(StandIns.idleUntil(() -> shows(0, 19)));
	}

	@Test
	public void theCachedFeedShowsWhileTheBackendIsAway() throws Exception {
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 6)));
		// With the backend stopped, the second screen can only show the 6 rows it cached before.
		StandIns.backend.stop();
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 6)));
	}

	@Test
	public void reselectingATabReloadsIt() throws Exception {
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 6)));
		post("99", "10003", System.currentTimeMillis() + 60000);
		// Tapping the tab that is already current reloads it, which picks up the new post and
		// makes 7.
		select(0);
		assertTrue(StandIns.idleUntil(() -> shows(0, 7)));
		// the same after the screen is recreated with its pages restored
		controller.recreate();
		main = controller.get();
		post("98", "10003", System.currentTimeMillis() + 120000);
		select(0);
		// After recreate, the restored tab reloads in the same way and shows the second new post,
		// making 8.
		assertTrue(StandIns.idleUntil(() -> shows(0, 8)));
	}

	@Test
	public void aDeletedPostLeavesTheFeed() throws Exception {
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 6)));
		DynamicDetailsForListActivity details = Robolectric.buildActivity(DynamicDetailsForListActivity.class,
				new Intent().putExtra("idPost", "20001")).setup().get();
		assertTrue(StandIns.idleUntil(() -> details.findViewById(R.id.dynamicdetails_mcontent).getVisibility() == View.VISIBLE));
		details.findViewById(R.id.dynamicdetails_bottom_align_more).performClick();
		((CommonDialog) ShadowDialog.getLatestDialog()).button5.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		assertTrue(StandIns.idleUntil(details::isFinishing));
		select(0);
		// Deleting post 20001 is expected to bring the feed down from 6 rows to 3.
		assertTrue(StandIns.idleUntil(() -> shows(0, 3)));
	}

	@Test
	public void theLeftButtonTogglesTheMenuAndANewPostNoticeShowsTheTipAndTheBadge() throws Exception {
		open();
		// The current menu state is read first, so the check holds whichever way the click toggles
		// it.
		boolean showing = main.getSlidingMenuInstance().isMenuShowing();
		main.findViewById(R.id.rew_left_btn).performClick();
		assertEquals(!showing, main.getSlidingMenuInstance().isMenuShowing());
		// The stored count must match the count passed to onMessageReceivedNotify for the tip and
		// the badge to show.
		PreferencesUtil.setNewDynamic(PreferenceManager.getDefaultSharedPreferences(main), 2);
		((DynamicMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame))
				.onMessageReceivedNotify(2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rew_center_tip).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.dynamic_badage).getVisibility());
	}

	@Test
	public void theFriendTabShowsTheFollowedUsersFeed() throws Exception {
		open();
		select(1);
		assertTrue(StandIns.idleUntil(() -> shows(1, 2)));
		// A new post by 10002, whose posts the friend tab shows, turns its 2 rows into 3 after a
		// pull for newer rows.
		post("99", "10002", System.currentTimeMillis() + 60000);
		DynamicDetailsForListActivityTest.pull(list(1), true);
		assertTrue(StandIns.idleUntil(() -> shows(1, 3)));
	}

	@Test
	public void theMineTabShowsMyFeedAndClearsTheBadge() throws Exception {
		open();
		select(2);
		assertTrue(StandIns.idleUntil(() -> shows(2, 2)));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearBroadcastIntents();
		DynamicDetailsForListActivityTest.pull(list(2), true);
		// Only the last broadcast is checked: the pull must end by telling the main screen to hide
		// the posts badge.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("shnuorgandroid.intent.action.COMMENT_ACTION", sent.getAction());
		assertFalse(sent.getBooleanExtra("isShow", true));
	}

	@Test
	public void theBannerOpensAPostACircleOrAWebPage() throws Exception {
		// Each row holds the banner type, its url, the expected screen (null for a web page) and
		// the extra that carries the url.
		String[][] ads = {{"1", "20001", DynamicDetailsForListActivity.class.getName(), "idPost"},
				{"3", "30001", GroupDetailActivity.class.getName(), "idCircle"}, {"9", "http://127.0.0.1/ad", null, null}};
		for (String[] ad : ads) {
			StandIns.backend.state().ad.type = ad[0];
			StandIns.backend.state().ad.url = ad[1];
			// A new screen is opened for each banner, so each reads the ad as just changed.
			open();
			assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.ad_image).getVisibility() == View.VISIBLE));
			main.findViewById(R.id.dynamic_activity_banner).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			if (ad[2] == null) {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				assertEquals(ad[1], opened.getDataString());
			} else {
				assertEquals(ad[2], opened.getComponent().getClassName());
				assertEquals(ad[1], opened.getStringExtra(ad[3]));
			}
		}
	}

	@Test
	public void thePlusButtonOffersANewPostAndTheHiddenRefreshReloadsTheCurrentTab() throws Exception {
		open();
		main.findViewById(R.id.rew_right_btn).performClick();
		assertTrue(MainActivity.topView.findSomeone.isShown());
		MainActivity.topView.findPost.performClick();
		assertEquals(CreateDynamicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		select(2);
		assertTrue(StandIns.idleUntil(() -> shows(2, 2)));
		post("99", "10001", System.currentTimeMillis() + 60000);
		// The hidden refresh button reloads the current tab, which is Mine after select(2), so the
		// new post makes 3 rows.
		main.findViewById(R.id.rew_refresh_btn).performClick();
		assertTrue(StandIns.idleUntil(() -> shows(2, 3)));
	}

	/** Tabs the pager puts away keep their rows, and the Mine tab its badge callback, without a request. */
	@Test
	public void theAllAndMineTabsComeBackFromTheirSavedState() throws Exception {
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 6)));
		// ViewPager keeps one page on each side by default, so moving to tab 2 puts tab 0 away,
		// and going back to 1 rebuilds it from saved state.
		select(1);
		select(2);
		assertTrue(StandIns.idleUntil(() -> shows(2, 2)));
		select(1);
		shadowOf(getMainLooper()).idle();
		// The static action field is expected to read 4 once a tab is rebuilt from its saved
		// state.
		assertTrue(shows(0, 6) && DynamicAllFragment.action == 4);
		select(0);
		select(2);
		shadowOf(getMainLooper()).idle();
		assertTrue(shows(2, 2) && DynamicMineFragment.action == 4);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearBroadcastIntents();
		DynamicDetailsForListActivityTest.pull(list(2), true);
		// The first broadcast after the pull must still hide the badge, which shows the restored
		// Mine tab kept its callback.
		assertFalse(shadowOf(app).getBroadcastIntents().get(0).getBooleanExtra("isShow", true));
	}

	/** After a pull that brings no row, the All and Mine tabs come back from their saved state with every row. */
	@Test
	public void theAllAndMineTabsKeepEveryRowAfterAnEmptyPull() throws Exception {
		// Twelve posts by the signed-in user appear in both All and Mine.
		for (int i = 0; i < 12; i++) {
			post("9" + i, "10001", 1000 + i);
		}
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 10)));
		DynamicDetailsForListActivityTest.pull(list(0), false);
		// All goes from a first page of 10 to all 18 rows (6 seeded plus 12) after a pull for
		// older rows.
		assertTrue(StandIns.idleUntil(() -> shows(0, 18)));
		pullNothing(0, false);
		select(1);
		select(2);
		assertTrue(StandIns.idleUntil(() -> shows(2, 10)));
		DynamicDetailsForListActivityTest.pull(list(2), false);
		// Mine goes from 10 to 14 rows (2 seeded plus 12) after a pull for older rows.
		assertTrue(StandIns.idleUntil(() -> shows(2, 14)));
		pullNothing(2, true);
		select(1);
		// Both tabs must come back from saved state with every row, even after an empty pull.
		assertTrue(StandIns.idleUntil(() -> shows(0, 18)));
		select(0);
		select(2);
		assertTrue(StandIns.idleUntil(() -> shows(2, 14)));
	}

	/** Pulls tab i and waits for its reply, which brings no row. */
	private void pullNothing(int i, boolean down) throws Exception {
		// A mutable holder is needed because the observer sets the flag and the lambda polls it;
		// the adapter signals a change even when no row comes back.
		AtomicBoolean replied = new AtomicBoolean();
		rows(i).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				replied.set(true);
			}
		});
		DynamicDetailsForListActivityTest.pull(list(i), down);
		assertTrue(StandIns.idleUntil(replied::get));
	}

	/** Leaving the posts section takes its tabs out of the screen with it. */
	@Test
	public void leavingThePostsSectionClosesItsTabs() throws Exception {
		open();
		Fragment all = tab(0);
		main.findViewById(R.id.menu_choiceness).performClick();
		shadowOf(getMainLooper()).idle();
		// After switching sections, the All tab must no longer be added to the screen.
		assertFalse(all.isAdded());
	}

	/** A circle joined in a post's details is my newest row, and the row opens the circle. */
	@Test
	public void aCircleJoinedFromPostDetailsShowsAsMyRowThatOpensIt() throws Exception {
		BackendState st = StandIns.backend.state();
		post("98", "10003", System.currentTimeMillis());
		// Linking post 98 to circle 30003 gives the details screen a join button.
		st.post("98").idCircle = "30003";
		DynamicDetailsForListActivity details = Robolectric.buildActivity(DynamicDetailsForListActivity.class,
				new Intent().putExtra("idPost", "98")).setup().get();
		assertTrue(StandIns.idleUntil(() -> details.findViewById(R.id.dynamic_details_join) != null));
		details.findViewById(R.id.dynamic_details_join).performClick();
		shadowOf(getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		// The join goes through the backend, so the test polls for the new role of 10001 in the
		// circle.
		assertTrue(StandIns.idleUntil(() -> st.role(st.circle("30003"), "10001") != null));
		open();
		select(2);
		// The join shows as the newest Mine row, with feed type 202, on top of the 2 seeded rows.
		assertTrue(StandIns.idleUntil(() -> shows(2, 3) && rows(2).ldpe.get(0).getFeedType() == 202));
		// The row view is built with a throwaway parent so its button can be clicked outside the
		// list.
		rows(2).getView(0, null, new LinearLayout(main)).findViewById(R.id.dynamic_listview_item_button).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("30003", opened.getStringExtra("idCircle"));
	}

	@Test
	public void theFriendTabPullsOlderAndReloadsFromTheTop() throws Exception {
		// Twelve posts by 10002 give the friend tab 14 rows in all, the first page showing 10.
		for (int i = 0; i < 12; i++) {
			post("9" + i, "10002", 1000 + i);
		}
		open();
		select(1);
		assertTrue(StandIns.idleUntil(() -> shows(1, 10)));
		DynamicDetailsForListActivityTest.pull(list(1), false);
		assertTrue(StandIns.idleUntil(() -> shows(1, 14)));
		// Reselecting the tab reloads it from the top, which drops back to the first page of 10.
		select(1);
		assertTrue(StandIns.idleUntil(() -> shows(1, 10)));
	}
}
