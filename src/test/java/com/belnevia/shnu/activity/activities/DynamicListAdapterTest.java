/*
 * Tests DynamicListAdapter under Robolectric by binding feed rows and tapping them. Each test
 * builds entries either from JSON literals through rows() or from the campus feed served by
 * StandIns.backend through feedRow(), both parsed by DynamicUtil.resolveDynamicList. It then binds
 * a row with getView, clicks a view by id and reads the next started Intent from the host
 * activity's shadow. The row helpers and feedRow each replace the adapter field, which
 * pagesAreAppendedAndPrepended then reads. The audio tests share play(), which resets the
 * MediaPolicy singleton and captures the ShadowMediaPlayer that the click creates.
 */
package com.belnevia.shnu.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.live.LiveDetailActivity;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.common.widget.HorizontalListView;
import com.belnevia.shnu.newversion.Define;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wisedu.service.utils.MediaPolicy;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Feed rows of every kind and their taps, built from feed replies by DynamicUtil. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListAdapterTest {

	/**
	 * Every audio row passes this exact address, because play() registers the shadow player's
	 * media info for this data source only.
	 */
	private static final String AUDIO = "http://127.0.0.1/a.mp3";

	/**
	 * Host context for every adapter; its shadow records each started Intent that tap() and the
	 * tests read.
	 */
	private Activity screen;
	/**
	 * Set by row(), by feedRow() or directly by a test, so each test works on the adapter it built
	 * last.
	 */
	private DynamicListAdapter adapter;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so the activity is a live context and can start
		// others.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// With activity checking on, starting an activity that the manifest does not resolve
		// throws instead of being recorded silently.
		shadowOf(screen.getApplication()).checkActivities(true);
	}

	/** Row i of the campus feed the backend stand-in serves to user 10001. */
	private View feedRow(int i) throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
		// Must run after up(), which is what creates the backend state being cleared.
		StandIns.backend.state().acts.clear(); // the seed's posts and comments alone, without its other acts
		// The key in the query is for user 10001, matching the sign-in two lines above.
		URL url = new URL(StandIns.backend.getBaseUrl() + "/sid/feedService/vid/schoolFeed?action=pre&timestamp=0&key=key10001");
		try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
			// The "\A" delimiter makes Scanner return the whole body as one token; the entries sit
			// under data.list.
			JSONObject reply = new JSONObject(in.useDelimiter("\\A").next());
			adapter = new DynamicListAdapter(screen, DynamicUtil.resolveDynamicList(reply.getJSONObject("data"), "list"),
					ImageLoader.getInstance(), Define.roundOptions, Define.circularOptions, Define.options, null);
		}
		// A null convertView forces a fresh inflate, and a real parent gives the inflated row
		// layout params.
		return adapter.getView(i, null, new LinearLayout(screen));
	}

	/**
	 * Wraps comma-separated entries in {"list":[...]}, so one string can hold several rows;
	 * org.json accepts the unquoted keys and single quotes the tests use.
	 */
	static List<DynamicParentEntity> rows(String json) throws Exception {
		return DynamicUtil.resolveDynamicList(new JSONObject("{\"list\":[" + json + "]}"), "list");
	}

	/** The row of one feed entry, as the feed list binds it. */
	private View row(String json) throws Exception {
		adapter = new DynamicListAdapter(screen, rows(json), ImageLoader.getInstance(),
				Define.roundOptions, Define.circularOptions, Define.options, null);
		// Binds position 0 only, so row() suits single-entry JSON.
		return adapter.getView(0, null, new LinearLayout(screen));
	}

	/**
	 * Returns null when the click starts nothing. getNextStartedActivity consumes the intent, so
	 * successive taps each see only their own start.
	 */
	private Intent tap(View row, int id) {
		row.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String target(Intent i) {
		// Every tap checked here starts an explicit intent, so the component is set.
		return i.getComponent().getClassName();
	}

	@Test
	public void anAvatarOpensThatUsersPage() throws Exception {
		// For type 106 the avatar opens the creator's page, with codeCreator passed on as
		// codeUser.
		Intent i = tap(row("{feedType:106,idPost:'20003',codeCreator:'10003'}"), R.id.public_head_img_left);
		assertEquals(HomePageActivity.class.getName(), target(i));
		assertEquals("10003", i.getStringExtra("codeUser"));
	}

	@Test
	public void aCircleRowOpensTheCircle() throws Exception {
		Intent i = tap(row("{feedType:101,codeUser:'10001',idCircle:'30001'}"), R.id.dynamic_listview_item_button);
		assertEquals(GroupDetailActivity.class.getName(), target(i));
		assertEquals("30001", i.getStringExtra("idCircle"));
	}

	@Test
	public void aRecommendationOpensTheUserAndTheMoreList() throws Exception {
		View row = row("{feedType:104,newCodeUser:'10002',more:'/sid/x',lue:[]}");
		// In a type 104 row the body tap starts nothing; only the head icon and the more button
		// start screens.
		assertNull(tap(row, R.id.dynamic_listview_item_button));
		assertEquals("10002", tap(row, R.id.dynamic_img_head_icon).getStringExtra("codeUser"));
		assertEquals("/sid/x", tap(row, R.id.dynamic_common_more_btn).getStringExtra("requestUrl"));
	}

	@Test
	public void aSharedPostOpensThePostAndItsPhotos() throws Exception {
		View row = row("{feedType:105,idPost:'20001',posterMinURI:'http://127.0.0.1/p.png',posterNum:'2'}");
		assertEquals("20001", tap(row, R.id.dynamic_listview_item_button).getStringExtra("idPost"));
		// The poster image opens the photo viewer rather than the post.
		assertEquals(PhotoActivity.class.getName(), target(tap(row, R.id.nest_photo_id)));
	}

	@Test
	public void aCommentRowShowsTheCommentAndItsPostsVotesAndOpensThePost() throws Exception {
		// Position 1 of the seeded feed is a comment on post 20002, whose single-option poll shows
		// as a full bar of 100.
		View row = feedRow(1);
		TextView comment = (TextView) row.findViewById(R.id.nest_share_content_id);
		assertEquals(View.VISIBLE, comment.getVisibility());
		assertEquals("我去", comment.getText().toString());
		assertEquals(100, ((ProgressBar) row.findViewById(R.id.option_progressbar_1)).getProgress());
		comment.performClick();
		assertEquals("20002", shadowOf(screen).getNextStartedActivity().getStringExtra("idPost"));
	}

	@Test
	public void aWithheldPostShowsOnlyWhereItCameFrom() throws Exception {
		// Type 402 with an empty idPost hides the release icon but still shows the circle name.
		View row = row("{feedType:402,idPost:'',source:'网页版',nameLocation:'',nameCircle:'摄影圈'}");
		assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_listview_item_seven).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.dynamic_ic_release).getVisibility());
		assertEquals("摄影圈", ((TextView) row.findViewById(R.id.common_tv_circle_img)).getText().toString());
	}

	@Test
	public void myPostsJoinersOpenTheirPagesAndTheWholeList() throws Exception {
		View row = feedRow(5);
		HorizontalListView joiners = (HorizontalListView) row.findViewById(R.id.dynamic_like_gridview);
		// Joiner position 0 opens user 10001's page, while position 2 opens the full list of
		// joiners.
		joiners.performItemClick(null, 0, 0);
		assertEquals("10001", shadowOf(screen).getNextStartedActivity().getStringExtra("codeUser"));
		joiners.performItemClick(null, 2, 2);
		assertEquals(DynamicEntrantActivity.class.getName(), target(shadowOf(screen).getNextStartedActivity()));
		assertEquals(PhotoActivity.class.getName(), target(tap(row, R.id.dynamic_photo_id)));
	}

	/** A row recycled from one without a poster or a poll shows the poster and the poll of its own. */
	@Test
	public void aRecycledRowShowsItsPosterAndItsPoll() throws Exception {
		// Positions 0 and 1 are movement rows, one without and one with a poster; 2 and 3 are
		// shared posts, one without and one with a poll.
		adapter = new DynamicListAdapter(screen, rows("{feedType:108,idActivity:'60001'},"
				+ "{feedType:108,idActivity:'60002',poster:'http://127.0.0.1/p.png'},{feedType:105,idPost:'20001'},"
				+ "{feedType:105,idPost:'20002',voteList:[{voteItem:'a',votePercent:'100%',voteNum:1}]}"),
				ImageLoader.getInstance(), Define.roundOptions, Define.circularOptions, Define.options, null);
		LinearLayout parent = new LinearLayout(screen);
		// The row bound at position 0 is passed as convertView for position 1, so the poster view
		// hidden for 0 must be shown again for 1.
		View movement = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals(View.VISIBLE, movement.findViewById(R.id.dynamic_img_movement_logo).getVisibility());
		View shared = adapter.getView(3, adapter.getView(2, null, parent), parent);
		assertEquals(View.VISIBLE, shared.findViewById(R.id.nest_vote_ll).getVisibility());
	}

	@Test
	public void aPersonalPostOpensItsDetails() throws Exception {
		// The same type 106 entry as the avatar test, but the body tap opens the post details
		// rather than the creator's page.
		Intent i = tap(row("{feedType:106,idPost:'20003',codeCreator:'10003'}"), R.id.dynamic_listview_item_button);
		assertEquals(DynamicDetailsForListActivity.class.getName(), target(i));
		assertEquals("20003", i.getStringExtra("idPost"));
	}

	/** Taps the play button of the audio in container id of view; the player that it starts. */
	private static ShadowMediaPlayer play(View view, int id) {
		MediaPolicy.getInstance(view.getContext()).stop(); // the shared policy outlives a test
		// MediaInfo(60000, 0) gives a 60 s duration and no preparation delay, so the player can
		// start as soon as the looper idles.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of each player created from here on, so the one the click creates
		// can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		((ViewGroup) ((ViewGroup) view.findViewById(id)).getChildAt(0)).getChildAt(0).performClick();
		// Runs the main-looper tasks the click posted, so prepare and start complete before the
		// state check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		return players.get(0);
	}

	@Test
	public void aPostsAudioPlaysFromItsRow() throws Exception {
		play(row("{feedType:106,idPost:'20003',audioPost:'" + AUDIO + "',audioTime:60}"), R.id.listview_audio_layout);
	}

	@Test
	public void aPostsAudioPlaysFromItsDetailsUntilTheScreenCloses() throws Exception {
		StandIns.up();
		// The details screen loads the post from the backend, so the backend post needs the same
		// audio as the row JSON.
		StandIns.backend.state().post("20003").audioPost = AUDIO;
		StandIns.backend.state().post("20003").audioTime = "75";
		// Signs in as 10003, the creator named in the row.
		StandIns.signIn("10003");
		View row = row("{feedType:106,idPost:'20003',audioPost:'" + AUDIO + "',audioTime:75}");
		ActivityController<DynamicDetailsForListActivity> details = Robolectric.buildActivity(
				DynamicDetailsForListActivity.class, tap(row, R.id.dynamic_listview_item_button)).setup();
		// Polls until the details screen has loaded the post and built its adapter.
		assertTrue(StandIns.idleUntil(() -> details.get().ddAdapter != null));
		View body = details.get().ddAdapter.getView(0, null, new LinearLayout(screen));
		ViewGroup audio = (ViewGroup) body.findViewById(R.id.dynamic_details_audio);
		assertEquals(View.VISIBLE, audio.getVisibility());
		// 75 seconds is shown as minutes and seconds: 75 = 1 × 60 + 15, giving "01:15" after the
		// play mark.
		assertEquals("\u25B6 01:15", ((TextView) ((ViewGroup) audio.getChildAt(0)).getChildAt(0)).getText().toString());
		ShadowMediaPlayer player = play(body, R.id.dynamic_details_audio);
		// Destroying the details screen releases the player, which the shadow reports as END.
		details.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void aMovementRowOpensTheMovement() throws Exception {
		Intent i = tap(row("{feedType:108,codeUser:'10001',idActivity:'60001'}"), R.id.dynamic_listview_item_button);
		assertEquals(MovementDetailActivity.class.getName(), target(i));
		assertEquals("60001", i.getStringExtra("idActivity"));
	}

	@Test
	public void aLiveRowOpensTheLive() throws Exception {
		// For type 117 the idActivity value is passed on under the idLive extra.
		Intent i = tap(row("{feedType:117,codeUser:'10001',idActivity:'60001'}"), R.id.dynamic_listview_item_button);
		assertEquals(LiveDetailActivity.class.getName(), target(i));
		assertEquals("60001", i.getStringExtra("idLive"));
	}

	@Test
	public void aFollowedUsersRowOpensEachUsersPage() throws Exception {
		View row = row("{feedType:112,codeUser:'10001',lue:[{codeUser:'10002',nameUser:'李四'}]}");
		// A type 112 row starts nothing from its body; each followed user's own view opens that
		// user's page.
		assertNull(tap(row, R.id.dynamic_listview_item_button));
		assertEquals("10002", tap(row, R.id.add_actention_view1).getStringExtra("codeUser"));
	}

	@Test
	public void aJoinedCirclesRowLeavesTheTapsToItsItems() throws Exception {
		// A type 113 body tap starts nothing; only the circles inside the row start screens.
		assertNull(tap(row("{feedType:113,codeUser:'10001',lce:[{idCircle:'30001'}]}"), R.id.dynamic_listview_item_button));
	}

	@Test
	public void mentionsOpenTheMovementOrTheTopic() throws Exception {
		// Type 115 opens the movement; type 116 opens the topic, with idObject passed as
		// idSubject.
		assertEquals(MovementDetailActivity.class.getName(),
				target(tap(row("{feedType:115,idObject:'60001'}"), R.id.dynamic_listview_item_button)));
		assertEquals("70001", tap(row("{feedType:116,idObject:'70001'}"), R.id.dynamic_listview_item_button)
				.getStringExtra("idSubject"));
	}

	@Test
	public void namingRowsOpenTheMovementOrTheTopicAndTheNamedUser() throws Exception {
		assertEquals("60001", tap(row("{feedType:405,idObject:'60001',atPersonalList:'张三',nameObject:'x'}"),
				R.id.dynamic_listview_item_button).getStringExtra("idActivity"));
		assertEquals("70001", tap(row("{feedType:406,idObject:'70001',atPersonalList:'张三',nameObject:'x'}"),
				R.id.dynamic_listview_item_button).getStringExtra("idSubject"));
		// In a type 403 row, the text matching an atList entry becomes a ClickableSpan that opens
		// that user's page.
		TextView content = (TextView) row("{feedType:403,idObject:'60001',content:'hi @张三',atList:[{codeUser:'10001',nameUser:'张三'}]}")
				.findViewById(R.id.dynamic_at_content_id);
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		assertEquals("10001", shadowOf(screen).getNextStartedActivity().getStringExtra("codeUser"));
	}

	@Test
	public void pagesAreAppendedAndPrepended() throws Exception {
		// Used only to set up the adapter with post 2.
		row("{feedType:106,idPost:'2'}");
		// addMore appends and addHead prepends, so the expected order is 3, 2, 1.
		adapter.addMore(rows("{feedType:106,idPost:'1'}"));
		adapter.addHead(rows("{feedType:106,idPost:'3'}"));
		assertEquals("3", adapter.ldpe.get(0).getDynamicMessageEntity().getIdPost());
		assertEquals("1", adapter.ldpe.get(2).getDynamicMessageEntity().getIdPost());
	}
}
