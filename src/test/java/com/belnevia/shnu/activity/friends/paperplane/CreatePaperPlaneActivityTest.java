package com.belnevia.shnu.activity.friends.paperplane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.common.chat.chatService;
import com.belnevia.shnu.stub.BackendState.Plane;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing and throwing a plane, as lisi (zhangsan receives planes, so thrown planes land on him). */
@RunWith(RobolectricTestRunner.class)
public class CreatePaperPlaneActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.up();
		signIn("lisi", "654321");
	}

	@After
	public void tearDown() {
		ManyUtils.exitXmpp();
	}

	/** Signs in through the backend's login and connects the chat service as that user. */
	static void signIn(String name, String password) throws Exception {
		try (InputStreamReader in = new InputStreamReader(new URL(StandIns.backend.getBaseUrl()
				+ "/sns/login?name=" + name + "&password=" + password).openStream(), StandardCharsets.UTF_8)) {
			com.google.gson.JsonObject data = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
			BaseApplication.getInstance().setKEY(data.get("key").getAsString());
			BaseApplication.getInstance().setUserToken(data.get("codeUser").getAsString());
		}
		Robolectric.buildService(chatService.class).create().startCommand(0, 1);
		assertTrue(StandIns.idleUntil(() -> chatService.mXmppManager.isConnected()));
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private CreatePaperPlaneActivity writer(String text) {
		CreatePaperPlaneActivity a = Robolectric.buildActivity(CreatePaperPlaneActivity.class,
				new Intent().putExtra("isSendPaper", true)).setup().get();
		((EditText) a.findViewById(R.id.createpaperplane_edittext)).setText(text);
		return a;
	}

	@Test
	public void aThrownPlaneFliesAndTheReplyCardShowsWhoGotIt() throws Exception {
		CreatePaperPlaneActivity a = writer("hello up there");
		a.findViewById(R.id.titlebar_btn_right).performClick();
		idleFor(3400);
		assertTrue(StandIns.idleUntil(() -> a.pfe != null));
		idleFor(2400);
		assertEquals("张三", ((TextView) a.findViewById(R.id.paperplane_usermsg_nick)).getText().toString());
		Plane p = StandIns.backend.state().planes.get(StandIns.backend.state().planes.size() - 1);
		assertEquals("hello up there 10001", p.content + " " + p.caughtBy);
	}
}
