package com.belnevia.shnu.newversion.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivityTest;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.stub.BackendState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The posts feeds: the three tabs inside the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMainFragmentTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		DynamicDetailsForListActivityTest.signIn("10001");
	}

	/** Opens the main screen and its posts section from the side menu. */
	private void open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_dynamic).performClick();
		assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.fragment_dynamic_pager) != null));
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.fragment_dynamic_pager);
	}

	private Fragment tab(int i) {
		return ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(i);
	}

	private PullToRefreshListView list(int i) {
		return (PullToRefreshListView) tab(i).getView().findViewById(
				i == 2 ? R.id.pull_refresh_list : R.id.dynamic_listview);
	}

	private DynamicListAdapter rows(int i) {
		ListAdapter a = list(i).getRefreshableView().getAdapter();
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		return (DynamicListAdapter) a;
	}

	private boolean shows(int i, int n) {
		return tab(i).getView() != null && rows(i) != null && rows(i).getCount() == n;
	}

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
		for (int i = 0; i < 12; i++) {
			post("9" + i, "10002", 1000 + i);
		}
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 10)));
		post("99", "10003", System.currentTimeMillis() + 60000);
		DynamicDetailsForListActivityTest.pull(list(0), true);
		assertTrue(StandIns.idleUntil(() -> shows(0, 11)));
		assertEquals("99", rows(0).ldpe.get(0).getDynamicMessageEntity().getIdPost());
		DynamicDetailsForListActivityTest.pull(list(0), false);
		assertTrue(StandIns.idleUntil(() -> shows(0, 19)));
	}

	@Test
	public void reselectingATabReloadsIt() throws Exception {
		open();
		assertTrue(StandIns.idleUntil(() -> shows(0, 6)));
		post("99", "10003", System.currentTimeMillis() + 60000);
		((DynamicAllFragment) tab(0)).refreshData();
		assertTrue(StandIns.idleUntil(() -> shows(0, 7)));
	}

	@Test
	public void theFriendTabShowsTheFollowedUsersFeed() throws Exception {
		open();
		pager().setCurrentItem(1);
		assertTrue(StandIns.idleUntil(() -> shows(1, 2)));
	}

	@Test
	public void theMineTabShowsMyFeedAndClearsTheBadge() throws Exception {
		open();
		pager().setCurrentItem(2);
		assertTrue(StandIns.idleUntil(() -> shows(2, 2)));
		Application app = RuntimeEnvironment.getApplication();
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("shnuorgandroid.intent.action.COMMENT_ACTION", sent.getAction());
		assertFalse(sent.getBooleanExtra("isShow", true));
	}
}
