/*
 * Unit tests for UserDetailListAdapter and for the PeekView and PeopleContainer widgets, hosted in
 * a plain Robolectric activity so that started intents can be read from its shadow. The adapter
 * helpers parse a JSON list through DynamicUtil.resolveDynamicList and build the adapter around a
 * new header view, a comment view and the shared image options, keeping the header in a field for
 * checks. Rows are drawn by calling getView directly. The recycled helper passes row 1's view back
 * in as convertView, to check that a reused view takes on row 2's data and keeps nothing of row 1.
 */
package com.belnevia.shnu.activity.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.newversion.PeekEntity;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.common.widget.PeekView;
import com.belnevia.shnu.common.widget.PeopleContainer;
import com.belnevia.shnu.newversion.Define;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's page list, medals, the post preview card and the named-users strip. */
@RunWith(RobolectricTestRunner.class)
public class UserPageAndPreviewsTest {

	private Activity screen;
	private UserDetailHeaderView header;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private UserDetailListAdapter adapter(boolean nodata) throws Exception {
		// The default feed is one item of feedType 106, post 20003 by 10003.
		return adapter(nodata, "[{feedType:106,idPost:'20003',codeCreator:'10003'}]");
	}

	private UserDetailListAdapter adapter(boolean nodata, String rows) throws Exception {
		// The rows are wrapped in an object under key list, the key given to resolveDynamicList;
		// header is assigned inside the call so tests check the instance the adapter holds.
		return new UserDetailListAdapter(screen, DynamicUtil.resolveDynamicList(new JSONObject(
				"{list:" + rows + "}"), "list"),
				header = new UserDetailHeaderView(screen), new UserDetailCommentView(screen),
				ImageLoader.getInstance(), Define.roundOptions, Define.circularOptions,
				Define.options, nodata, "", null);
	}

	@Test
	public void thePageListHasTheUserFirstThenTheFeed() throws Exception {
		UserDetailListAdapter a = adapter(true);
		// One feed item plus the header row gives a count of 2.
		assertEquals(2, a.getCount());
		View top = a.getView(0, null, new LinearLayout(screen));
		// Drawing row 0 attaches the header view to a parent.
		assertTrue(header.getParent() != null);
		// With nodata true, the empty notice shows in the header row.
		assertEquals(View.VISIBLE, top.findViewById(R.id.public_no_data).getVisibility());
	}

	@Test
	public void aFeedRowOfTheUserPageOpensThePost() throws Exception {
		View row = adapter(false).getView(1, null, new LinearLayout(screen));
		// Row 1 is the first feed item; tapping its background opens post 20003 in
		// DynamicDetailsForListActivity.
		row.findViewById(R.id.public_dynamic_bg).performClick();
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertEquals(DynamicDetailsForListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("20003", i.getStringExtra("idPost"));
	}

	/** Row 2 drawn in the view that showed row 1. */
	private View recycled(UserDetailListAdapter a) {
		LinearLayout parent = new LinearLayout(screen);
		// Row 1 is drawn first and its view is reused for row 2, so any state that row 2 fails to
		// set would remain from row 1.
		return a.getView(2, a.getView(1, null, parent), parent);
	}

	@Test
	public void aRecycledRowShowsTheVotesOfItsShare() throws Exception {
		// Both rows are feedType 105, and only row 2 has a voteList; its vote layout must show
		// even in a reused view.
		View row = recycled(adapter(false, "[{feedType:105,idPost:'20003'},{feedType:105,idPost:'20004',"
				+ "voteList:[{voteItem:'去',votePercent:'60%',voteNum:3}]}]"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.nest_vote_layout).getVisibility());
	}

	@Test
	public void aRecycledAtRowWithoutContentKeepsNoneOfTheLastOne() throws Exception {
		// Row 1 has content and row 2 has none; after reuse the text must be empty and a tap must
		// start nothing.
		View row = recycled(adapter(false, "[{feedType:404,idObject:'30001',content:'一起来看'},{feedType:404,idObject:'30002'}]"));
		TextView content = (TextView) row.findViewById(R.id.public_at_content);
		assertEquals("", content.getText().toString());
		content.performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void moreRowsAreAppended() throws Exception {
		UserDetailListAdapter a = adapter(false);
		a.addMoreItem(DynamicUtil.resolveDynamicList(new JSONObject("{list:[{feedType:106}]}"), "list"));
		// addMoreItem appends after the existing rows: 2 + 1 = 3.
		assertEquals(3, a.getCount());
	}

	@Test
	public void thePreviewCardShowsThePostAndOpensIt() {
		PeekEntity e = new PeekEntity();
		e.setIdPost("20001");
		e.setTitlePost("");
		e.setContentPost("樱花开了");
		e.setIsEssence(1);
		PeekView card = new PeekView(screen);
		card.bindPeek(e);
		// An empty title hides peek_title, and isEssence 1 shows peek_best.
		assertEquals(View.GONE, card.findViewById(R.id.peek_title).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.peek_best).getVisibility());
		card.performClick();
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertEquals("20001", i.getStringExtra("idPost"));
		// The card's intent carries isCricle true.
		assertTrue(i.getBooleanExtra("isCricle", false));
	}

	@Test
	public void theNamedUsersStripOpensAUsersPage() {
		UserEntity named = new UserEntity();
		named.setCodeUser("10002");
		named.setNameUser("李四");
		UserEntity plain = new UserEntity();
		plain.setNameUser("路人");
		PeopleContainer strip = new PeopleContainer(screen);
		strip.setUserEntities(Arrays.asList(named, plain));
		// Child 1 shows the first user as @ followed by the name; that user has a code, the second
		// one does not.
		assertEquals("@李四", ((TextView) strip.getChildAt(1)).getText().toString());
		strip.getChildAt(1).performClick();
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), i.getComponent().getClassName());
		// An empty user list hides the whole strip.
		strip.setUserEntities(Arrays.<UserEntity>asList());
		assertEquals(View.GONE, strip.getVisibility());
	}
}
