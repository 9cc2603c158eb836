/*
 * Runs the whole push path. chatService signs in as user 10001, and a second user logs in to the
 * backend over HTTP and comments on post 20001. The comment must then appear as a popup banner
 * over the open AboutActivity, and tapping the banner's text must start
 * DynamicDetailsForListActivity. The XMPP connection is closed after the test so that it does not
 * carry into the next one.
 */
package com.belnevia.shnu.common.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.usercenter.AboutActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A comment on the user's post, pushed by the backend over prosody, reaches the open screen. */
@RunWith(RobolectricTestRunner.class)
public class PushPathTest {

	@After
	public void disconnect() {
		ManyUtils.exitXmpp();
	}

	@Test
	public void aCommentOnMyPostShowsItsBannerWhichOpensThePost() throws Exception {
		BaseApplication app = StandIns.up();
		app.setUserToken("10001");
		Robolectric.buildService(chatService.class).create().startCommand(0, 1);
		assertTrue(StandIns.idleUntil(() -> chatService.mXmppManager.isConnected()));
		UMActivity screen = Robolectric.setupActivity(AboutActivity.class);
		// The login is as another user, so the comment is someone else's on 10001's post; the
		// session key is read from data.key of the reply.
		String key = backend("/sns/login?name=lisi&password=654321").getAsJsonObject("data")
				.get("key").getAsString();
		backend("/sid/postService/vid/commentPost?key=" + key + "&idPost=20001&commContent=nice");
		// The banner is the application's latest popup window, and the test waits until one
		// exists.
		assertTrue(StandIns.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
		PopupWindow banner = shadowOf(app).getLatestPopupWindow();
		TextView msg = (TextView) banner.getContentView().findViewById(R.id.msg);
		assertEquals("nice", msg.getText().toString());
		msg.performClick();
		assertEquals(DynamicDetailsForListActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sends a GET to the backend base URL plus path and parses the UTF-8 reply as a JSON object;
	 * try-with-resources closes the stream.
	 */
	private static com.google.gson.JsonObject backend(String path) throws Exception {
		try (InputStreamReader in = new InputStreamReader(
				new URL(StandIns.backend.getBaseUrl() + path).openStream(), "UTF-8")) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}
}
