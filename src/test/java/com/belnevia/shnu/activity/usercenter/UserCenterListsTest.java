/*
 * Opens the user-center lists for fans, follows, posts and comments, signed in as user 10001. It
 * checks what each list shows and which screen and id a tap starts. Every screen puts its content
 * as the first child of plain_content. names waits for the adapter to report at least one item and
 * joins the items' text with single spaces.
 */
package com.belnevia.shnu.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.main.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists behind the side menu's header counts, as zhangsan (10001). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterListsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		StandIns.signIn("10001");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView list(Activity screen) {
		return (ListView) ((ViewGroup) screen.findViewById(R.id.plain_content)).getChildAt(0);
	}

	/**
	 * Polls until the adapter holds at least one item, then joins each item's toString. Two items
	 * therefore give "first second", with the trailing space trimmed.
	 */
	private static String names(ListView users) throws Exception {
		ListAdapter a = users.getAdapter();
		assertTrue(StandIns.idleUntil(() -> a.getCount() > 0));
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) s.append(a.getItem(i)).append(' ');
		return s.toString().trim();
	}

	@Test
	public void myFansAreListedAndOpenTheirPages() throws Exception {
		// An empty codeUser with formCenterFans lists the signed-in user's fans. The title and
		// names are checked as one string.
		UserFansActivity fans = open(UserFansActivity.class, new Intent()
				.putExtra("formWhere", "formCenterFans").putExtra("codeUser", ""));
		assertEquals("我的粉丝 李四 王五", ((TextView) fans.findViewById(R.id.plain_title)).getText() + " "
				+ names(list(fans)));
		// Tapping position 1, the second fan, opens HomePageActivity for user 10003.
		list(fans).performItemClick(null, 1, 1);
		Intent page = shadowOf(fans).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName() + " 10003", page.getComponent().getClassName() + " "
				+ page.getStringExtra("codeUser"));
	}

	@Test
	public void theUsersIFollowAreListed() throws Exception {
		UserFansActivity follows = open(UserFansActivity.class, new Intent()
				.putExtra("formWhere", "formCenterAttention").putExtra("codeUser", ""));
		assertEquals("李四", names(list(follows)));
	}

	@Test
	public void myPostsAreFeedRows() throws Exception {
		UserPostActivity posts = open(UserPostActivity.class, new Intent().putExtra("formWhere", "formCenterPost"));
		assertTrue(StandIns.idleUntil(() -> list(posts).getAdapter() != null));
		// The adapter's ldpe list holds the feed entries. The single post is 20001, and its item
		// button opens it by idPost.
		DynamicListAdapter rows = (DynamicListAdapter) list(posts).getAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("20001", rows.ldpe.get(0).getDynamicMessageEntity().getIdPost());
		rows.getView(0, null, new LinearLayout(posts)).findViewById(R.id.dynamic_listview_item_button).performClick();
		assertEquals("20001", shadowOf(posts).getNextStartedActivity().getStringExtra("idPost"));
	}

	@Test
	public void myCommentsOpenTheirPosts() throws Exception {
		UserCommentActivity comments = open(UserCommentActivity.class, new Intent());
		// Comments are laid out as one TextView each inside a ScrollView's first child, not in a
		// ListView. Each line joins the comment and its post with " // ", and tapping it opens
		// post 20001.
		ViewGroup view = (ViewGroup) ((ScrollView) ((ViewGroup) comments.findViewById(R.id.plain_content))
				.getChildAt(0)).getChildAt(0);
		assertTrue(StandIns.idleUntil(() -> view.getChildCount() == 1));
		TextView line = (TextView) view.getChildAt(0);
		assertEquals("谢谢！ // 樱花开了", line.getText().toString());
		line.performClick();
		assertEquals("20001", shadowOf(comments).getNextStartedActivity().getStringExtra("idPost"));
	}
}
