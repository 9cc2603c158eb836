package com.belnevia.shnu.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.group.GroupApplyTextActivity;
import com.belnevia.shnu.common.activity.RenrenAuthorizeActivity;
import com.belnevia.shnu.common.widget.CommonDialog;
import com.belnevia.shnu.stub.BackendState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The post details screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsForListActivityTest {

	/**
	 * Kept so a test can walk the activity through its lifecycle, as when leaving the screen and
	 * coming back.
	 */
	private ActivityController<DynamicDetailsForListActivity> controller;
	private DynamicDetailsForListActivity a;
	private BackendState st;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		st = StandIns.backend.state();
	}

	/** Signs codeUser in and opens post idPost; waits for the post and its comments. */
	private void open(String codeUser, String idPost) throws Exception {
		// Signing in first puts this user's key in the app before the screen sends its first
		// request.
		StandIns.signIn(codeUser);
		controller = Robolectric.buildActivity(DynamicDetailsForListActivity.class,
				new Intent().putExtra("idPost", idPost)).setup();
		a = controller.get();
		// A non-null ddAdapter marks the end of the first load; the assertion fails after 30 s
		// without one.
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter != null));
	}

	/**
	 * Returns an empty string while no toast exists, so idleUntil conditions can poll it before
	 * one appears.
	 */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast()
				.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/**
	 * The cast assumes the more button opens a CommonDialog, whose numbered buttons the tests
	 * press.
	 */
	private CommonDialog more() {
		a.findViewById(R.id.dynamicdetails_bottom_align_more).performClick();
		return (CommonDialog) ShadowDialog.getLatestDialog();
	}

	private static void positive() {
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
	}

	/**
	 * Renders row 0, the post, anew on each call with a throwaway parent, so a call made after a
	 * click shows the changed state.
	 */
	private View postRow() {
		return a.ddAdapter.getView(0, null, new LinearLayout(a));
	}

	/** What releasing a pull runs: the list's refresh listener (down or up for a two-way one). */
	public static void pull(View view, boolean down) throws Exception {
		// Reads PullToRefreshBase's two private listener fields. A one-way listener runs whatever
		// down says; otherwise the two-way listener is told the pull direction. A list with
		// neither listener throws NullPointerException.
		PullToRefreshBase v = (PullToRefreshBase) view;
		Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		one.setAccessible(true);
		two.setAccessible(true);
		if (one.get(v) != null) {
			((PullToRefreshBase.OnRefreshListener) one.get(v)).onRefresh(v);
		} else if (down) {
			((PullToRefreshBase.OnRefreshListener2) two.get(v)).onPullDownToRefresh(v);
		} else {
			((PullToRefreshBase.OnRefreshListener2) two.get(v)).onPullUpToRefresh(v);
		}
	}

	/**
	 * Consumes the next started intent, or returns null when nothing was started.
	 */
	private Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensThePostWithItsComments() throws Exception {
		open("10002", "20001");
		// Three rows: the post and its two seeded comments.
		assertEquals(3, a.ddAdapter.getCount());
		assertEquals("樱花开了", ((TextView) postRow().findViewById(R.id.dynamic_details_title)).getText());
	}

	@Test
	public void aDissolvedCircleShowsTheEmptyViewWhoseTapReloads() throws Exception {
		// The dissolved flag makes the load end in the list's empty view; clearing the flag before
		// the tap lets the reload succeed.
		st.circle("30001").dissolved = true;
		StandIns.signIn("10002");
		a = Robolectric.buildActivity(DynamicDetailsForListActivity.class,
				new Intent().putExtra("idPost", "20001")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.dynamicdetails_listview).findViewById(android.R.id.list);
		assertTrue(StandIns.idleUntil(() -> list.getEmptyView() != null));
		st.circle("30001").dissolved = false;
		list.getEmptyView().performClick();
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter != null));
	}

	@Test
	public void commentOpensTheCommentScreenAndARepliedPostReloads() throws Exception {
		open("10002", "20003");
		a.findViewById(R.id.dynamicdetails_bottom_align_commend).performClick();
		Intent comment = next();
		assertEquals(ActivitiesCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The extra names the backend path that the comment screen posts to.
		assertEquals("/sid/postService/vid/commentPost", comment.getStringExtra("requestUrl"));
		ActivitiesCommentActivity writer = Robolectric.buildActivity(ActivitiesCommentActivity.class, comment).setup().get();
		writer.findViewById(R.id.activities_comment_send).performClick();
		// An empty send is refused with a toast before anything reaches the backend.
		assertTrue(StandIns.idleUntil(() -> "评论内容不能为空".equals(toast())));
		((TextView) writer.findViewById(R.id.activities_comment_content)).setText("加油");
		writer.findViewById(R.id.activities_comment_send).performClick();
		assertTrue(StandIns.idleUntil(writer::isFinishing));
		// Cycling back to resumed stands in for returning from the comment screen, which reloads
		// the post.
		controller.pause().stop().restart().start().resume();
		assertEquals(a.getString(R.string.TIPS_browser_dynamic_evaluate), toast());
		assertFalse(DynamicDetailsForListActivity.isRequestAgain);
		// Post 20003 starts without comments, so the post row and the new comment make two rows.
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter.getCount() == 2));
	}

	@Test
	public void orderAndOnlyAuthorReloadTheComments() throws Exception {
		open("10002", "20001");
		// After the share-area button, the list still holds three rows with the reply at position
		// 1; the collect-area button then cuts it to two.
		a.findViewById(R.id.dynamicdetails_bottom_align_share).performClick();
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter.getCount() == 3
				&& "谢谢！".equals(((com.belnevia.shnu.activity.entity.CommentEntity) a.ddAdapter.getItem(1)).getCommContent())));
		a.findViewById(R.id.dynamicdetails_bottom_align_collect).performClick();
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter.getCount() == 2));
	}

	@Test
	public void pullingUpAppendsTheNextPageOfComments() throws Exception {
		// Twelve comments on post 20003, with ids 90 to 911 and times 1 to 12.
		for (int i = 0; i < 12; i++) {
			BackendState.Comment m = new BackendState.Comment();
			m.idComment = "9" + i;
			m.idPost = "20003";
			m.codeUser = "10002";
			m.commContent = "c" + i;
			m.time = i + 1;
			st.comments.add(m);
		}
		open("10002", "20003");
		// The first load shows ten of them plus the post row, giving 11; pulling up appends the
		// other two, giving 13.
		assertEquals(11, a.ddAdapter.getCount());
		pull(a.findViewById(R.id.dynamicdetails_listview), false);
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter.getCount() == 13));
	}

	@Test
	public void aCircleCreatorPinsAndMarksEssence() throws Exception {
		// 10001 created the circle of post 20002, so the more dialog offers pinning as button1 and
		// essence as button2.
		open("10001", "20002");
		more().button1.performClick();
		assertTrue(StandIns.idleUntil(() -> "1".equals(st.post("20002").isTop)));
		more().button2.performClick();
		assertTrue(StandIns.idleUntil(() -> "已设为精华".equals(toast())));
		assertEquals("1", st.post("20002").isEssence);
	}

	@Test
	public void favouriteIsSavedAndCounted() throws Exception {
		open("10003", "20001");
		// Constants.COLLECT_NO is a static counter. The second wait's result is not checked, so
		// the assertion after it reports a missing increment.
		int before = com.belnevia.shnu.util.Constants.COLLECT_NO;
		more().button3.performClick();
		assertTrue(StandIns.idleUntil(() -> st.post("20001").favorites.contains("10003")));
		StandIns.idleUntil(() -> com.belnevia.shnu.util.Constants.COLLECT_NO == before + 1);
		assertEquals(before + 1, com.belnevia.shnu.util.Constants.COLLECT_NO);
	}

	@Test
	public void shareGoesToTheBoundPlatformOrAuthorisesFirst() throws Exception {
		open("10001", "20002");
		// button4 opens the platform choice. Its button1 starts the share screen with the composed
		// text, and its button3 goes to the authorisation screen first.
		more().button4.performClick();
		((CommonDialog) ShadowDialog.getLatestDialog()).button1.performClick();
		Intent share = next();
		assertEquals(ShareDynamicActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("#周末外拍#周六上午去湖边外拍，有人一起吗？@张三",
				share.getStringExtra("shnuorgdynamic_details_content_falg"));
		more().button4.performClick();
		((CommonDialog) ShadowDialog.getLatestDialog()).button3.performClick();
		assertEquals(RenrenAuthorizeActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void theAuthorDeletesThePost() throws Exception {
		open("10003", "20003");
		// For the author, button5 deletes the post after confirmation; the screen then finishes
		// and the post is gone from the backend.
		more().button5.performClick();
		positive();
		assertTrue(StandIns.idleUntil(() -> a.isFinishing()));
		assertNull(st.post("20003"));
	}

	@Test
	public void othersReportThePostWithAReason() throws Exception {
		open("10002", "20003");
		// For anyone else, button5 opens the report dialog; button8 sends nothing, and button2
		// files one report.
		more().button5.performClick();
		((CommonDialog) ShadowDialog.getLatestDialog()).button8.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(st.reports.isEmpty());
		more().button5.performClick();
		((CommonDialog) ShadowDialog.getLatestDialog()).button2.performClick();
		assertTrue(StandIns.idleUntil(() -> st.reports.size() == 1));
		// The report's item, type and id fields, joined by slashes.
		assertEquals("1/2/20003", st.reports.get(0).item + "/" + st.reports.get(0).type + "/" + st.reports.get(0).id);
	}

	@Test
	public void longPressOnOwnReplyCopiesAndDeletesThatReply() throws Exception {
		open("10001", "20001");
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// List position 3 is the signed-in user's reply 50002; position 2, used in the next test,
		// is comment 50001.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// In the three-button dialog, button2 copies the reply and button3 deletes it after
		// confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_three_btn_button2).performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("谢谢！", clip.getPrimaryClip().getItemAt(0).getText().toString());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_three_btn_button3).performClick();
		positive();
		assertTrue(StandIns.idleUntil(() -> a.ddAdapter.getCount() == 2));
		assertNull(st.comment("50002"));
		// The other comment keeps its text, so only the reply was removed.
		assertEquals("太美了", st.comment("50001").commContent);
	}

	@Test
	public void longPressOnOthersCommentReplies() throws Exception {
		open("10001", "20001");
		ListView list = (ListView) a.findViewById(android.R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_three_btn_button1).performClick();
		// Replying starts a screen that carries the comment's id.
		assertEquals("50001", next().getStringExtra("idComment"));
	}

	@Test
	public void votingSendsTheChoiceAndNothingChosenIsRefused() throws Exception {
		open("10002", "20002");
		View row = postRow();
		// With no option checked, voting only shows the Check_voteItem toast.
		row.findViewById(R.id.dynamic_details_vote).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.Check_voteItem), toast());
		((CheckBox) ((LinearLayout) row.findViewById(R.id.dynamic_details_votes)).getChildAt(1)).performClick();
		row.findViewById(R.id.dynamic_details_vote).performClick();
		assertTrue(StandIns.idleUntil(() -> st.post("20002").votes.get(1).voters.contains("10002")));
	}

	@Test
	public void aMemberLeavesAndJoinsThePostsCircle() throws Exception {
		open("10002", "20002");
		postRow().findViewById(R.id.dynamic_details_join).performClick();
		// The first tap leaves the circle at once; the second asks for confirmation and then
		// rejoins.
		assertTrue(StandIns.idleUntil(() -> "已退出圈子".equals(toast())));
		postRow().findViewById(R.id.dynamic_details_join).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		positive();
		assertTrue(StandIns.idleUntil(() -> st.role(st.circle("30001"), "10002") != null));
	}

	@Test
	public void aPrivateCircleIsAppliedForWithAReason() throws Exception {
		// A post in circle 30002 by another user, so 10001 must apply to join.
		BackendState.Post p = new BackendState.Post();
		p.idPost = "20009";
		p.codeCreator = "10002";
		p.idCircle = "30002";
		st.posts.add(p);
		open("10001", "20009");
		postRow().findViewById(R.id.dynamic_details_join).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		positive();
		Intent apply = next();
		GroupApplyTextActivity g = Robolectric.buildActivity(GroupApplyTextActivity.class, apply).setup().get();
		((TextView) g.findViewById(R.id.group_apply_reason)).setText("爱读书");
		g.findViewById(R.id.group_apply_send).performClick();
		assertTrue(StandIns.idleUntil(g::isFinishing));
		assertEquals("爱读书", st.circle("30002").applications.get("10001"));
		// Hands the apply screen's result back to the details screen, after which a join tap
		// starts nothing more.
		shadowOf(a).receiveResult(apply, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		postRow().findViewById(R.id.dynamic_details_join).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(next());
	}

	@Test
	public void theCreatorMayNotLeaveTheCircle() throws Exception {
		open("10001", "20001");
		postRow().findViewById(R.id.dynamic_details_join).performClick();
		// The refusal toast is read without idling the looper, so it is shown during the click
		// itself.
		assertEquals(a.getString(R.string.forbid_content2), toast());
	}

	@Test
	public void nextShowsTheCirclesOlderPostUntilThereIsNone() throws Exception {
		open("10002", "20002");
		postRow().findViewById(R.id.dynamic_details_next).performClick();
		// Next moves to the circle's older post 20001; from there no post is older, and a toast
		// says so.
		assertTrue(StandIns.idleUntil(() -> "樱花开了".equals(((DynamicDetailsEntity) a.ddAdapter.getItem(0)).getTitlePost())));
		postRow().findViewById(R.id.dynamic_details_next).performClick();
		assertTrue(StandIns.idleUntil(() -> a.getString(R.string.TIPS_no_more_topic).equals(toast())));
	}

	@Test
	public void thePostTextIsCopiedAndThePostShared() throws Exception {
		open("10002", "20003");
		// A long press opens a dialog; confirming it puts the post text on the clipboard.
		postRow().findViewById(R.id.dynamic_details_content).performLongClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		positive();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("今天的篮球赛赢了！", clip.getPrimaryClip().getItemAt(0).getText().toString());
		postRow().findViewById(R.id.dynamic_details_share).performClick();
		// Sharing from the row counts one share on the backend.
		assertTrue(StandIns.idleUntil(() -> st.post("20003").shares == 1));
	}
}
