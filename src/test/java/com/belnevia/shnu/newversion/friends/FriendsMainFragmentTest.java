/*
 * Checks the letters page of MainActivity end to end for zhangsan, with lisi on a second XMPP
 * connection. setUp signs in, connects as user 10002, collects what that connection receives in
 * atLisi, and waits until it is connected. The test has lisi send a JSON letter to "server". It
 * then expects one list row with name, text and a count of 1 and a visible letterBadge, and
 * expects that opening the conversation hides the badge. A reply typed there must reach atLisi as
 * a letter carrying codeUser 10001. tearDown closes the app's XMPP session and then lisi's
 * connection.
 */
package com.belnevia.shnu.newversion.friends;

import static com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.elderen.push.Prosody;
import org.elderen.push.XmppManager;
import org.elderen.push.XmppMessage;
import org.elderen.push.config.Configurations;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu's letters as zhangsan, with lisi on his own XMPP account, through the backend's bridge. */
@RunWith(RobolectricTestRunner.class)
public class FriendsMainFragmentTest {

	/**
	 * The listener can add messages while the test polls the list in idleUntil, so a copy-on-write
	 * list lets both sides use it without locking.
	 */
	private final List<XmppMessage> atLisi = new CopyOnWriteArrayList<XmppMessage>();
	private XmppManager lisi;

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		signIn("zhangsan", "123456");
		StandIns.backend.state().notices.clear(); // the main screen would open one screen per notice
		Configurations config = new Configurations.Builder(BaseApplication.getInstance())
				.setPushHost(Prosody.HOST).setPushPort(StandIns.prosody.port).build();
		// The callback only records each incoming message, so assertions can later read its body.
		lisi = new XmppManager(BaseApplication.getInstance(), config, "10002", (m, message) -> atLisi.add(message));
		lisi.connect();
		// The test waits for the connection here; without this, lisi could try to send before
		// being connected.
		assertTrue(StandIns.idleUntil(() -> lisi.isConnected()));
	}

	@After
	public void tearDown() {
		// Both sessions are ended so that no live connection from this test carries over into the
		// next.
		ManyUtils.exitXmpp();
		lisi.disconnectSync();
		lisi.close();
	}

	@Test
	public void aLetterFromLisiIsListedOpenedAndAnswered() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_letter).performClick();
		assertTrue(StandIns.idleUntil(() -> main.findViewById(R.id.friends_main_list) != null));
		// The letter is addressed to "server" as JSON naming 10001, zhangsan, as the receiver; the
		// backend's bridge is expected to deliver it to him as a letter from lisi.
		lisi.sendMessage("server", "{\"type\":\"letter\",\"codeUser\":\"10001\",\"msg\":\"hello\"}");
		ListView list = main.findViewById(R.id.friends_main_list);
		assertTrue(StandIns.idleUntil(() -> list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		// The three row fields are joined into one string, so a failure shows them all; the
		// trailing 1 is the row's count for this single letter.
		assertEquals("李四 hello 1", text(row, R.id.friends_main_item_name) + " "
				+ text(row, R.id.friends_main_item_content) + " " + text(row, R.id.friends_main_item_count));
		assertEquals(View.VISIBLE, MainActivity.letterBadge.getVisibility());

		list.performItemClick(row, 0, 0);
		// The intent recorded by the row click is used to build the conversation screen directly,
		// since Robolectric does not launch started activities by itself.
		FriendTalkForListActivity talk = Robolectric.buildActivity(FriendTalkForListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView messages = talk.findViewById(R.id.friend_talk_list);
		assertEquals("李四 hello", text(talk.getWindow().getDecorView(), R.id.friend_talk_title) + " "
				+ ((TextView) messages.getAdapter().getView(0, null, messages)).getText());
		// The badge is hidden only after work that follows opening the conversation, so this waits
		// instead of asserting at once.
		assertTrue(StandIns.idleUntil(() -> MainActivity.letterBadge.getVisibility() == View.GONE));

		((EditText) talk.findViewById(R.id.friend_talk_edit)).setText("hi lisi");
		talk.findViewById(R.id.friend_talk_send).performClick();
		assertTrue(StandIns.idleUntil(() -> !atLisi.isEmpty()));
		// The reply reaches lisi as JSON whose codeUser is the sender, zhangsan's 10001.
		JSONObject letter = new JSONObject(atLisi.get(0).getBody());
		assertEquals("letter 10001 hi lisi", letter.getString("type") + " " + letter.getString("codeUser")
				+ " " + letter.getString("msg"));
		// The conversation now lists lisi's hello and the sent reply.
		assertEquals(2, messages.getAdapter().getCount());
	}

	/**
	 * Reads the text of a TextView found under a parent view; a wrong id gives a
	 * NullPointerException and a view of another type a ClassCastException.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
