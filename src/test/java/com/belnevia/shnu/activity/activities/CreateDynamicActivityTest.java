package com.belnevia.shnu.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.stub.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing a post or a vote from the quick "+" menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateDynamicActivityTest {

	/**
	 * Set only by the first test; write and campus both read it.
	 */
	private MainActivity main;
	private BackendState st;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
		st = StandIns.backend.state();
		st.acts.clear(); // the seed's posts and comments alone, without its other acts
	}

	/** Opens the writing screen from the posts section's "+" menu, its post or its vote item. */
	private CreateDynamicActivity write(boolean vote) {
		// Needs main to be built already. The menu item is one of MainActivity.topView's static
		// fields, and the intent it starts becomes the writing screen's intent.
		main.findViewById(R.id.rew_right_btn).performClick();
		(vote ? MainActivity.topView.findVote : MainActivity.topView.findPost).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(CreateDynamicActivity.class, next).setup().get();
	}

	private static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static void option(CreateDynamicActivity a, int i, String text) {
		// Each child of the options container holds one option's edit box, so index 2 exists only
		// after create_dynamic_add_option has been clicked.
		ViewGroup options = (ViewGroup) a.findViewById(R.id.create_dynamic_options);
		((EditText) options.getChildAt(i).findViewById(R.id.select_editview)).setText(text);
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text))
				.getText().toString();
	}

	/**
	 * Returns null until the first tab's list has an adapter; the list wraps the feed adapter in a
	 * HeaderViewListAdapter.
	 */
	private DynamicListAdapter campus() {
		ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_dynamic_pager);
		View tab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab
				.findViewById(R.id.dynamic_listview)).getRefreshableView();
		return list.getAdapter() == null ? null : (DynamicListAdapter) ((HeaderViewListAdapter) list
				.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void aPostAndAVoteShowAtTheTopOfTheFeedAndTheVoteIsVotedOn() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_dynamic).performClick();
		// Six entries are what the seed provides once setUp has cleared its other acts.
		assertTrue(StandIns.idleUntil(() -> campus() != null && campus().getCount() == 6));
		CreateDynamicActivity a = write(false);
		type(a.findViewById(R.id.plain_content), R.id.create_dynamic_content, "新帖子");
		a.findViewById(R.id.create_dynamic_send).performClick();
		assertTrue(StandIns.idleUntil(a::isFinishing));
		CreateDynamicActivity v = write(true);
		type(v.findViewById(R.id.plain_content), R.id.create_dynamic_content, "去哪里？");
		option(v, 0, "湖边");
		v.findViewById(R.id.create_dynamic_add_option).performClick();
		option(v, 2, "山上");
		v.findViewById(R.id.create_dynamic_send).performClick();
		assertTrue(StandIns.idleUntil(v::isFinishing));
		main.findViewById(R.id.rew_refresh_btn).performClick();
		// The six seeded entries plus the post and the vote make eight, with the vote, sent last,
		// at index 0.
		assertTrue(StandIns.idleUntil(() -> campus().getCount() == 8));
		assertEquals("去哪里？", campus().ldpe.get(0).getDynamicMessageEntity().getContentPost());
		assertEquals("新帖子", campus().ldpe.get(1).getDynamicMessageEntity().getContentPost());
		String idPost = campus().ldpe.get(0).getDynamicMessageEntity().getIdPost();
		DynamicDetailsForListActivity d = Robolectric.buildActivity(DynamicDetailsForListActivity.class,
				new Intent().putExtra("idPost", idPost)).setup().get();
		assertTrue(StandIns.idleUntil(() -> d.ddAdapter != null));
		// Renders the vote's row with a throwaway parent. Checking child 1 of the vote box and
		// then voting must add 10001 to the voters of the backend's vote at index 1.
		View row = d.ddAdapter.getView(0, null, new LinearLayout(d));
		((CheckBox) ((LinearLayout) row.findViewById(R.id.dynamic_details_votes)).getChildAt(1)).performClick();
		row.findViewById(R.id.dynamic_details_vote).performClick();
		assertTrue(StandIns.idleUntil(() -> st.post(idPost).votes.get(1).voters.contains("10001")));
	}

	@Test
	public void anEmptyPostOrAVoteWithOneOptionIsRefused() throws Exception {
		// Built straight from an intent with isVote set, without MainActivity.
		CreateDynamicActivity v = Robolectric.buildActivity(CreateDynamicActivity.class,
				new Intent().putExtra("isVote", true)).setup().get();
		v.findViewById(R.id.create_dynamic_send).performClick();
		assertEquals(v.getString(R.string.create_dynamic_no_content), toast());
		type(v.findViewById(R.id.plain_content), R.id.create_dynamic_content, "去哪里？");
		option(v, 1, "湖边");
		v.findViewById(R.id.create_dynamic_send).performClick();
		assertEquals(v.getString(R.string.create_dynamic_few_options), toast());
		// Neither refused send reached the backend, so the seed's three posts remain.
		assertEquals(3, st.posts.size());
	}
}
