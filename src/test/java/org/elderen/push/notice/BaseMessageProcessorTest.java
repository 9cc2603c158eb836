package org.elderen.push.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.elderen.push.Prosody;
import org.elderen.push.XmppManager;
import org.elderen.push.XmppMessage;
import org.elderen.push.config.Configurations;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** A message sent over prosody to a connected XmppManager, as BaseMessageProcessor gives it out. */
@RunWith(RobolectricTestRunner.class)
public class BaseMessageProcessorTest {

	private static Prosody prosody;

	private final Application app = RuntimeEnvironment.getApplication();

	private XmppManager receiver;

	private XmppManager sender;

	@BeforeClass
	public static void startProsody() throws Exception {
		prosody = Prosody.start();
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		prosody.stop();
	}

	@After
	public void disconnect() {
		for (XmppManager manager : new XmppManager[] { receiver, sender }) {
			manager.disconnectSync();
			manager.close();
		}
	}

	@Test
	public void withAnActionItComesOutAsAPackageBroadcast() throws Exception {
		send("listener", "push.test.MESSAGE", "hello");
		Intent intent = await(() -> shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "push.test.MESSAGE".equals(i.getAction())).findFirst().orElse(null));
		assertEquals(app.getPackageName(), intent.getPackage());
		XmppMessage message = (XmppMessage) intent.getSerializableExtra("EXTRA_PUSH_MESSAGE");
		assertEquals("sender: hello", message.getFrom() + ": " + message.getBody());
	}

	@Test
	public void withoutAnActionItComesOutAsANotification() throws Exception {
		send("watcher", null, "hi");
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = await(() -> shadowOf(manager).getAllNotifications()
				.stream().findFirst().orElse(null));
		assertEquals("hi", shadowOf(notification).getContentText());
	}

	private void send(String user, String action, String body) throws Exception {
		Configurations config = new Configurations.Builder(app).setPushHost(Prosody.HOST)
				.setPushPort(prosody.port).setActionForReceiver(action).build();
		receiver = new XmppManager(app, config, user, new BaseMessageProcessor());
		sender = new XmppManager(app, config, "sender", new BaseMessageProcessor());
		receiver.connect();
		await(() -> receiver.isConnected() ? Boolean.TRUE : null);
		sender.sendMessage(user, body);
	}

	private static <T> T await(Supplier<T> probe) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			T value = probe.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("nothing came within 10 s");
	}
}
