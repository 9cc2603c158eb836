/*
 * Runs chatService against a real Prosody XMPP server. The service signs in as user 10001, and a
 * second XmppManager connects as chatService.SERVER to act as the backend's account. A
 * paperfly_arrived message from that account must update BaseApplication's paper-plane state, the
 * activity flags and a broadcast. A paperfly broadcast to the service must reach the server
 * account as JSON. One server serves the whole class, while both clients are connected in
 * signInAndConnect and closed in disconnect around each test.
 */
package com.belnevia.shnu.common.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.activity.UMForSlidingActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import org.elderen.push.Prosody;
import org.elderen.push.XmppManager;
import org.elderen.push.XmppMessage;
import org.elderen.push.config.Configurations;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/** The chat service against prosody, with a test client as the server's account. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

	/**
	 * Started once in startProsody and stopped in stopProsody; each setUp reads its port.
	 */
	private static Prosody prosody;

	/**
	 * Filled by the server client's callback while await polls it from the test, hence a
	 * copy-on-write list.
	 */
	private final List<XmppMessage> atServer = new CopyOnWriteArrayList<XmppMessage>();

	private BaseApplication base;

	private XmppManager server;

	@BeforeClass
	public static void startProsody() throws Exception {
		prosody = Prosody.start();
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		prosody.stop();
	}

	@Before
	public void signInAndConnect() throws Exception {
		base = BaseApplication.getInstance();
		// Host, port and token are written before the service is started, so that its connection
		// uses this server and user 10001.
		base.getPreferenceConfig().setString("XMPP_HOST", Prosody.HOST);
		base.getPreferenceConfig().setString("XMPP_PORT", String.valueOf(prosody.port));
		base.setUserToken("10001");
		Robolectric.buildService(chatService.class).create().startCommand(0, 1);
		// await returns on the first non-null value, so the probe maps false to null to keep
		// polling.
		await(() -> chatService.mXmppManager.isConnected() ? Boolean.TRUE : null);
		Configurations config = new Configurations.Builder(base).setPushHost(Prosody.HOST)
				.setPushPort(prosody.port).build();
		// Signs in as chatService.SERVER on the same server, and every message it receives is
		// collected in atServer.
		server = new XmppManager(base, config, chatService.SERVER, (m, message) -> atServer.add(message));
		server.connect();
		await(() -> server.isConnected() ? Boolean.TRUE : null);
	}

	@After
	public void disconnect() {
		// Both connections are closed after each test, so the next test starts from a fresh
		// sign-in.
		ManyUtils.exitXmpp();
		server.disconnectSync();
		server.close();
	}

	@Test
	public void aPlaneLandingSetsThePaperPlaneStateAndTellsTheScreens() throws Exception {
		// Sent from the server account to user 10001, carrying plane 7 from user 10002.
		server.sendMessage("10001", "{\"type\":\"paperfly_arrived\",\"idPaperPlane\":\"7\","
				+ "\"codeUser\":\"10002\",\"content\":\"hi\"}");
		// The new-paper-fly count reaching 1 marks that the service has handled the message.
		await(() -> base.getNewPaperFlyCount() == 1 ? Boolean.TRUE : null);
		PaperFlyEntity pfe = base.getPaperFlyEntity();
		// Joining the four fields into one string shows all of them in a single failure message;
		// an arrived plane is expected to be noread.
		assertEquals("7 10002 hi noread", pfe.getPaperPlaneId() + " " + pfe.getCodeUser() + " "
				+ pfe.getMessage() + " " + pfe.getReadflag());
		assertTrue(UMActivity.PAPERFLY_ARRIED && UMForSlidingActivity.PAPERFLY_ARRIED);
		assertTrue(shadowOf(base).getBroadcastIntents().stream().anyMatch(i ->
				"shnuorgandroid.intent.action.REQUEST_PAPERFLY_RESULT_ACTION".equals(i.getAction())));
	}

	@Test
	public void aThrownPlaneGoesToTheServerAsJson() throws Exception {
		PaperFlyEntity pfe = new PaperFlyEntity();
		pfe.setFlyType("1");
		pfe.setCodeUser("10001");
		pfe.setMessage("hello");
		// The action and the shnuorgchat_service extra address the service's receiver and ask it
		// to send the plane in paperfly_send_data.
		Intent intent = new Intent("shnuorgchat_receiver");
		intent.putExtra("shnuorgchat_service", "shnuorgpaperfly");
		intent.putExtra("paperfly_send_data", pfe);
		base.sendBroadcast(intent);
		XmppMessage message = await(() -> atServer.isEmpty() ? null : atServer.get(0));
		JSONObject json = new JSONObject(message.getBody());
		// The sender is expected to be 10001, the service's own account, and the body carries type
		// paperfly along with the entity's flyType, codeUser and message.
		assertEquals("10001 paperfly 1 10001 hello", message.getFrom() + " " + json.getString("type")
				+ " " + json.getString("flyType") + " " + json.getString("codeUser") + " "
				+ json.getString("message"));
	}

	/** Idles the main looper until probe gives a value. */
	private static <T> T await(Supplier<T> probe) throws InterruptedException {
		// 100 rounds with a 100 ms sleep give the 10 s limit named in the error. The looper is
		// idled before each probe, so that posted work has run before the value is read.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("nothing came within 10 s");
	}
}
