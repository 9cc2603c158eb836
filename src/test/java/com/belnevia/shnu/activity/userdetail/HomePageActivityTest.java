/*
 * Tests a user's page HomePageActivity and the user centre UserCenterActivity against backend data
 * prepared by StandIns, with user 10001 signed in. open starts a page the way a name tap does,
 * through DynamicUtil.startActivity from a plain activity, then builds HomePageActivity from the
 * captured intent. rows unwraps the pull-to-refresh list's adapter to the UserDetailListAdapter,
 * whose row 0 is the user header and whose later rows are comments and feed items. shows checks
 * the row count and the page title together, so a wait on it covers both asynchronous loads.
 */
package com.belnevia.shnu.activity.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivityTest;
import com.belnevia.shnu.activity.activities.DynamicEntrantActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.activity.usercenter.UserCenterActivity;
import com.belnevia.shnu.common.widget.HorizontalListView;
import com.belnevia.shnu.stub.BackendState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's page, opened from a name in the app, and my centre; zhangsan (10001) signed in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	private Activity screen;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
		StandIns.backend.state().acts.clear(); // the seed's posts and comments alone, without its other acts
	}

	/** The page of codeUser, opened as a tap on a user's name opens it. */
	private HomePageActivity open(String codeUser) {
		// A plain activity is the caller, so its shadow records exactly the intent that
		// DynamicUtil starts.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DynamicUtil.startActivity(from, codeUser);
		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		screen = page;
		return page;
	}

	private UserDetailListAdapter rows() {
		ListAdapter a = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
		// A list with headers or footers wraps its adapter in HeaderViewListAdapter; unwrapping
		// returns the page's own adapter either way.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		return (UserDetailListAdapter) a;
	}

	private boolean shows(int count, String title) {
		// rows() is null until loading sets an adapter, so it is checked before the count is read.
		return rows() != null && rows().getCount() == count
				&& title.equals(((TextView) screen.findViewById(R.id.plain_title)).getText().toString());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void aUsersPageShowsTheUserTheLatestCommentsAndTheFeed() throws Exception {
		open("10001");
		// Three rows are the header, one comment and post 20001.
		assertTrue(StandIns.idleUntil(() -> shows(3, "张三")));
		// Calling getView directly with a new parent builds the header row without laying out the
		// list.
		View top = rows().getView(0, null, new LinearLayout(screen));
		assertEquals("张三 数学系 喜欢摄影和跑步 LV2", text(top, R.id.user_detail_name) + " "
				+ text(top, R.id.user_detail_department) + " " + text(top, R.id.user_detail_introduction)
				+ " " + text(top, R.id.user_detail_grade));
		// This user has two medals, and the empty notice stays hidden because the page has
		// content.
		assertEquals(2, ((ViewGroup) top.findViewById(R.id.user_detail_medals)).getChildCount());
		assertEquals(View.GONE, top.findViewById(R.id.public_no_data).getVisibility());
		ViewGroup comments = (ViewGroup) top.findViewById(R.id.userdetail_comment_layout);
		TextView comment = (TextView) ((ViewGroup) comments.getChildAt(0)).getChildAt(0);
		// The first comment line shows 谢谢！ and 樱花开了 joined by //; tapping it opens post 20001.
		assertEquals("谢谢！ // 樱花开了", comment.getText().toString());
		comment.performClick();
		assertEquals("20001", shadowOf(screen).getNextStartedActivity().getStringExtra("idPost"));
	}

	@Test
	public void pullingUpAppendsTheOlderActs() throws Exception {
		// Twelve posts by 10002 are added with ids 90 to 911 and times 1000 to 1011.
		for (int i = 0; i < 12; i++) {
			BackendState.Post p = new BackendState.Post();
			p.idPost = "9" + i;
			p.codeCreator = "10002";
			p.time = 1000 + i;
			StandIns.backend.state().posts.add(p);
		}
		open("10002");
		// The first load gives 11 rows, header included.
		assertTrue(StandIns.idleUntil(() -> shows(11, "李四")));
		// Reuses the pull helper of DynamicDetailsForListActivityTest on this page's list.
		DynamicDetailsForListActivityTest.pull(screen.findViewById(R.id.pull_refresh_list), false);
		// The pull must append 4 more rows, 11 + 4 = 15.
		assertTrue(StandIns.idleUntil(() -> rows().getCount() == 15));
	}

	@Test
	public void myCentreIsMyPageAndSaysWhenThereIsNothingInIt() throws Exception {
		// With all posts and comments of 10001 removed, only the header row is left.
		StandIns.backend.state().posts.removeIf(p -> p.codeCreator.equals("10001"));
		StandIns.backend.state().comments.removeIf(c -> c.codeUser.equals("10001"));
		// The centre gets no codeUser extra, yet shows the signed-in user's name as its title.
		screen = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertTrue(StandIns.idleUntil(() -> shows(1, "张三")));
		View top = rows().getView(0, null, new LinearLayout(screen));
		assertEquals(View.VISIBLE, top.findViewById(R.id.public_no_data).getVisibility());
	}

	@Test
	public void aPostsMoreCellListsWhoTookPart() throws Exception {
		open("10001");
		assertTrue(StandIns.idleUntil(() -> shows(3, "张三")));
		// row 1 is zhangsan's comment, row 2 his post 20001
		HorizontalListView joiners = (HorizontalListView) rows().getView(2, null, new LinearLayout(screen))
				.findViewById(R.id.public_visitor_horizon_listview);
		// Position 2 of the joiners strip opens DynamicEntrantActivity, the list of who took part.
		joiners.performItemClick(null, 2, 2);
		DynamicEntrantActivity list = Robolectric.buildActivity(DynamicEntrantActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView users = (ListView) ((ViewGroup) list.findViewById(R.id.plain_content)).getChildAt(0);
		// The entrant list loads asynchronously; two users are expected.
		assertTrue(StandIns.idleUntil(() -> users.getAdapter().getCount() == 2));
		assertEquals("张三 李四", users.getAdapter().getItem(0) + " " + users.getAdapter().getItem(1));
		// Tapping the second entrant opens HomePageActivity for code 10002.
		users.performItemClick(null, 1, 1);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName() + " 10002", page.getComponent().getClassName() + " "
				+ page.getStringExtra("codeUser"));
	}
}
