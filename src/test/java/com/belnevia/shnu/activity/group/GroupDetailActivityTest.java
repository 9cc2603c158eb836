/*
 * Drives my circles in MainActivity's circle fragment and the circle screens it starts, with the
 * user signed in through StandIns. openMyCircles builds a fresh MainActivity and waits until the
 * list holds n circles. circles() re-reads the list and stores it in myCircles, which flagNoRead,
 * myCircle and tapCircle then use, so each of them must follow a circles() call. Row positions in
 * the ListView are one higher than circle indexes because of its header.
 */
package com.belnevia.shnu.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.newversion.circle.CircleFragment;
import com.belnevia.shnu.newversion.circle.adapter.MyCircleAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A circle's page and a new circle, from my circles, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

	/**
	 * Kept as a controller so tests can pause and resume MainActivity around work done in other
	 * screens.
	 */
	private ActivityController<MainActivity> main;
	private CircleFragment circle;
	private ListView myCircles;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
	}

	/** Signs codeUser in and opens my circles from the side menu; waits for n circles. */
	private void openMyCircles(String codeUser, int n) throws Exception {
		StandIns.signIn(codeUser);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.menu_circle).performClick();
		// Runs the fragment change right away, so findFragmentById below finds the circle
		// fragment.
		main.get().getSupportFragmentManager().executePendingTransactions();
		circle = (CircleFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.center_frame);
		assertTrue(StandIns.idleUntil(() -> circles() == n));
	}

	private int circles() {
		View v = circle.circleMyCircleFragment.getView();
		// Null until the my-circles fragment has a view; the list sits inside a
		// PullToRefreshListView.
		myCircles = v == null ? null : ((PullToRefreshListView) v.findViewById(R.id.listView)).getRefreshableView();
		// Returns 0 while the view or adapter is missing, so idleUntil keeps polling instead of
		// failing.
		return myCircles == null || myCircles.getAdapter() == null ? 0
				: ((HeaderViewListAdapter) myCircles.getAdapter()).getWrappedAdapter().getCount();
	}

	private String flagNoRead(int i) {
		return ((MyCircleAdapter) ((HeaderViewListAdapter) myCircles.getAdapter()).getWrappedAdapter()).getFlagNoRead(i);
	}

	private View myCircle(int i) {
		// i + 1 skips the header at position 0 of the HeaderViewListAdapter.
		return myCircles.getAdapter().getView(i + 1, null, myCircles);
	}

	/** Taps my circle i and opens the circle page it starts; waits for its posts. */
	private GroupDetailActivity tapCircle(int i) throws Exception {
		myCircles.performItemClick(myCircle(i), i + 1, 0);
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		GroupDetailActivity a = Robolectric.buildActivity(GroupDetailActivity.class, next).setup().get();
		assertTrue(StandIns.idleUntil(() -> a.adapter != null));
		return a;
	}

	@Test
	public void aCircleOfMineShowsItsPostsAndIsReadOnceOpened() throws Exception {
		openMyCircles("10001", 1);
		// The unread flag is 0 before the circle is opened; after a fresh MainActivity it reads 1
		// and the message marker is hidden.
		assertEquals("0", flagNoRead(0));
		GroupDetailActivity a = tapCircle(0);
		assertEquals(2, a.adapter.getCount());
		assertEquals("摄影圈", ((TextView) a.findViewById(R.id.circle_manage_name)).getText().toString());
		openMyCircles("10001", 1);
		assertEquals("1", flagNoRead(0));
		assertEquals(View.INVISIBLE, myCircle(0).findViewById(R.id.circle_message_img).getVisibility());
	}

	@Test
	public void leavingACircleTakesItOffMyCircles() throws Exception {
		openMyCircles("10002", 3);
		GroupDetailActivity a = tapCircle(0);
		// MainActivity is paused while the circle page is in front and resumed afterwards; the
		// list drops to 2 only after the resume.
		main.pause();
		a.findViewById(R.id.group_detail_join).performClick();
		// The button text turning back to the join label shows that the leave went through.
		assertTrue(StandIns.idleUntil(() -> "加入圈子".equals(((TextView) a.findViewById(R.id.group_detail_join)).getText().toString())));
		main.resume();
		assertTrue(StandIns.idleUntil(() -> circles() == 2));
	}

	@Test
	public void aNewCircleNeedsANameAndShowsInMyCircles() throws Exception {
		openMyCircles("10001", 1);
		circle.getView().findViewById(R.id.rightBtn).performClick();
		MainActivity.topView.findCircle.performClick();
		GroupTypeActivity types = Robolectric.buildActivity(GroupTypeActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) ((ViewGroup) types.findViewById(R.id.plain_content)).getChildAt(0);
		// Picks the second type row, at position 1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		GroupCreateActivity a = Robolectric.buildActivity(GroupCreateActivity.class,
				shadowOf(types).getNextStartedActivity()).setup().get();
		main.pause();
		// With no name typed, the send click shows the no-name toast.
		a.findViewById(R.id.group_create_send).performClick();
		assertEquals(a.getString(R.string.group_create_no_name), ((TextView) ShadowToast.getLatestToast()
				.getView().findViewById(R.id.toast_text)).getText().toString());
		((EditText) a.findViewById(R.id.group_create_name)).setText("桥牌社");
		a.findViewById(R.id.group_create_send).performClick();
		// Waits for the create screen to finish before MainActivity is resumed.
		assertTrue(StandIns.idleUntil(a::isFinishing));
		main.resume();
		assertTrue(StandIns.idleUntil(() -> circles() == 2));
		// The new circle is the second, index 1, after the one the user already had.
		assertEquals("桥牌社", ((TextView) myCircle(1).findViewById(R.id.circle_manage_name)).getText().toString());
	}
}
