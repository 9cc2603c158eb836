/*
 * Opens SelectedTopicActivity for a subject and waits for the expected count of rows, one topic
 * row followed by the comment rows. Tests then press its buttons, its long-press menu and the
 * dialogs those open, and check the results against BackendState's topics, topicComments, reports,
 * favorites and users' sina and tencent flags. open must run first, because it sets the a, list
 * and controller fields that the helpers read. Dialog buttons are found through the latest dialog
 * that ShadowDialog saw.
 */
package com.belnevia.shnu.activity.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.ActivitiesCommentActivity;
import com.belnevia.shnu.activity.activities.ShareDynamicActivity;
import com.belnevia.shnu.activity.movement.MovementFragmentTest;
import com.belnevia.shnu.activity.registerAndlogin.SinaAuthActivity;
import com.belnevia.shnu.common.widget.PopuDialog;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A selected topic with its comments: comment, share, favourite, order, paging, long-press. */
@RunWith(RobolectricTestRunner.class)
public class SelectedTopicActivityTest {

	private BaseApplication app;
	private BackendState st;
	/**
	 * Kept so restartReloadsAndSinaShareContinues can drive the pause, stop, restart, start and
	 * resume steps on the same screen.
	 */
	private ActivityController<SelectedTopicActivity> controller;
	private SelectedTopicActivity a;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = StandIns.up();
		st = StandIns.backend.state();
		StandIns.signIn("10001");
	}

	private void open(String idSubject, int rows) throws Exception {
		// The subject id doubles as idObject. open does not return until the row count matches, so
		// a test body starts with the first page loaded.
		Intent i = new Intent(app, SelectedTopicActivity.class).putExtra("idSubject", idSubject)
				.putExtra("source", "1").putExtra("idObject", idSubject);
		controller = Robolectric.buildActivity(SelectedTopicActivity.class, i).setup();
		a = controller.get();
		list = ((PullToRefreshListView) a.findViewById(R.id.selected_list_view)).getRefreshableView();
		assertTrue(StandIns.idleUntil(() -> rows() == rows));
	}

	/** Topic row plus comment rows. */
	private int rows() {
		// Header and footer views are subtracted, so 3 means the topic plus two comments. It is 0
		// while no adapter is set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private String row(int comment) {
		// With h header views, comment c sits at adapter position h + 1 + c, because the topic row
		// comes first.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + 1 + comment, null, list);
		return ((TextView) v.findViewById(R.id.st_list_comment_content)).getText().toString();
	}

	private void addComment(String codeUser, String text) {
		// Adds a comment on subject and post 70001, stamped with the state's own clock, while
		// holding the state's lock.
		synchronized (st) {
			BackendState.Comment m = new BackendState.Comment();
			m.idComment = st.newId();
			m.idSubject = m.idPost = "70001";
			m.codeUser = codeUser;
			m.commContent = text;
			m.time = st.now();
			st.topicComments.add(m);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private PopuDialog longPress(int comment) {
		// Calls the listener directly with position comment + 2. This lines up with row() when the
		// list has one header view ahead of the topic row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, comment + 2, 0);
		return (PopuDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensTheTopicWithItsComments() throws Exception {
		open("70001", 3);
		// The topic row sits right after the header views.
		View topic = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("毕业季", ((TextView) topic.findViewById(R.id.selected_topic_title)).getText().toString());
		assertEquals("舍不得离开", row(0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_btn_layout).getVisibility());
	}

	@Test
	public void failedTopicShowsTheEmptyViewThatReloads() throws Exception {
		// No topic 79999 exists, so the empty layout shows. Once the topic is added, tv_reload
		// fetches it again and the list shows the topic row alone.
		open("79999", 0);
		assertTrue(StandIns.idleUntil(() -> a.findViewById(R.id.empty_content_layout).getVisibility() == View.VISIBLE));
		BackendState.Topic t = new BackendState.Topic();
		t.idSubject = "79999";
		st.topics.add(t);
		a.findViewById(R.id.tv_reload).performClick();
		assertTrue(StandIns.idleUntil(() -> a.findViewById(R.id.main_context).getVisibility() == View.VISIBLE));
		assertEquals(1, rows());
	}

	@Test
	public void pullLoadsMoreComments() throws Exception {
		// Nine added comments plus the existing two make 11. The first page shows 10 of them,
		// giving 11 rows.
		for (int i = 0; i < 9; i++) addComment("10002", "评论" + i);
		open("70001", 11);
		View ptr = a.findViewById(R.id.selected_list_view);
		// Selecting the last row scrolls to the end so the pull up is accepted. The pull then
		// appends the eleventh comment, and row(10) is the last one added, 评论8.
		list.setSelection(11);
		StandIns.idleUntil(() -> true);
		MovementFragmentTest.pull(ptr, false);
		assertTrue(StandIns.idleUntil(() -> rows() == 12));
		assertEquals("评论8", row(10));
	}

	@Test
	public void commentThenListIsFetchedAgain() throws Exception {
		open("70001", 3);
		a.findViewById(R.id.comment_btn).performClick();
		// The comment writer is started for a result. The test builds the writer from that intent
		// and sends a comment. It then hands the result back with selectedCommentResult "1"
		// itself, and that result makes the topic screen fetch the list again.
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ActivitiesCommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("/sid/subjectService/vid/comment", next.getStringExtra("requestUrl"));
		ActivitiesCommentActivity writer = Robolectric.buildActivity(ActivitiesCommentActivity.class, next).setup().get();
		((TextView) writer.findViewById(R.id.activities_comment_content)).setText("我的评论");
		writer.findViewById(R.id.activities_comment_send).performClick();
		assertTrue(StandIns.idleUntil(writer::isFinishing));
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("selectedCommentResult", "1"));
		assertTrue(StandIns.idleUntil(() -> rows() == 4));
		// The new comment lands after the two existing ones, as the third comment.
		assertEquals("我的评论", row(2));
	}

	@Test
	public void shareAuthorisesOrShares() throws Exception {
		st.user("10001").tencent = "1";
		st.user("10001").sina = "0";
		open("70001", 3);
		// The screen loads the user's bind flags from the backend, so the test waits until its
		// tencent field reads "1" before sharing.
		assertTrue(StandIns.idleUntil(() -> "1".equals(ReflectionHelpers.getField(a, "tencent"))));
		a.findViewById(R.id.share_btn).performClick();
		inDialog(R.id.tencentBtn).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareDynamicActivity.class.getName(), share.getComponent().getClassName());
		// A bound account goes straight to ShareDynamicActivity with type 2. The unbound sina
		// account instead starts an activity for a result with request code 45.
		assertEquals(2, share.getIntExtra("type", 0));
		a.findViewById(R.id.share_btn).performClick();
		inDialog(R.id.sinaBtn).performClick();
		assertEquals(45, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void favouriteFlips() throws Exception {
		open("70001", 3);
		// Each click flips the favourite. The button text and the backend's favorites set change
		// together, and the first click shows a success toast.
		a.findViewById(R.id.collection_btn).performClick();
		assertTrue(StandIns.idleUntil(() -> text(a, R.id.collection_btn).equals(a.getString(R.string.cancel_collect))));
		assertTrue(st.topic("70001").favorites.contains("10001"));
		assertEquals("收藏成功", toast());
		a.findViewById(R.id.collection_btn).performClick();
		assertTrue(StandIns.idleUntil(() -> text(a, R.id.collection_btn).equals(a.getString(R.string.collect))));
		assertTrue(st.topic("70001").favorites.isEmpty());
	}

	@Test
	public void orderSwitchReplacesTheList() throws Exception {
		open("70001", 3);
		// Switching the order turns the button label to order_asc and puts the other comment
		// first.
		a.findViewById(R.id.order_comment_btn).performClick();
		assertTrue(StandIns.idleUntil(() -> text(a, R.id.order_comment_btn).equals(a.getString(R.string.order_asc))));
		assertEquals("最难忘的是篮球赛", row(0));
	}

	@Test
	public void failedOrderSwitchKeepsTheOrder() throws Exception {
		open("70001", 3);
		StandIns.backend.stop();
		a.findViewById(R.id.order_comment_btn).performClick();
		// With the backend stopped, the switch fails. The mOrder field ends up "0" and the label
		// stays order_dsc.
		assertTrue(StandIns.idleUntil(() -> "0".equals(ReflectionHelpers.getField(a, "mOrder"))));
		assertEquals(a.getString(R.string.order_dsc), text(a, R.id.order_comment_btn));
	}

	@Test
	public void longPressRepliesCopiesReportsAndDeletes() throws Exception {
		// The user's own comment makes the fourth row. Replying through item1 opens the comment
		// writer, and copying through item2 puts the first comment's text on the clipboard.
		addComment("10001", "我的评论");
		open("70001", 4);
		longPress(0).item1.performClick();
		assertEquals(ActivitiesCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		longPress(0).item2.performClick();
		assertEquals("舍不得离开", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Reporting the second comment as an ad stores one report of type "2".
		longPress(1).item4.performClick();
		inDialog(R.id.wantonADBtn).performClick();
		assertTrue(StandIns.idleUntil(() -> st.reports.size() == 1));
		assertEquals("2", st.reports.get(0).type);
		// On the user's own comment, item4 reads delete_comment. Confirming removes it, so three
		// comments drop back to two and the list to 3 rows.
		PopuDialog own = longPress(2);
		assertEquals(a.getString(R.string.delete_comment), own.item4.getText().toString());
		own.item4.performClick();
		inDialog(R.id.custom_dialog_positive).performClick();
		assertTrue(StandIns.idleUntil(() -> rows() == 3));
		assertEquals(2, st.topicComments.size());
	}

	@Test
	public void restartReloadsAndSinaShareContinues() throws Exception {
		st.user("10001").sina = "0";
		open("70001", 3);
		a.findViewById(R.id.share_btn).performClick();
		inDialog(R.id.sinaBtn).performClick();
		// Sina is unbound at first, so sharing opens SinaAuthActivity. The test then marks sina
		// bound, adds a comment and sets the static isRefreshAgain.
		assertEquals(SinaAuthActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		st.user("10001").sina = "1";
		addComment("10002", "新评论");
		SelectedTopicActivity.isRefreshAgain = true;
		// Going through the restart lifecycle reloads the list to 4 rows and resumes the pending
		// Sina share. peekNextStartedActivity waits for it without using up the intent.
		controller.pause().stop().restart().start().resume();
		assertTrue(StandIns.idleUntil(() -> rows() == 4));
		assertTrue(StandIns.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(ShareDynamicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
