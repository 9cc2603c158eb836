package com.belnevia.shnu.common.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.usercenter.AboutActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import org.elderen.push.Prosody;
import org.elderen.push.XmppManager;
import org.elderen.push.config.Configurations;
import org.elderen.push.notice.BaseMessageProcessor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push from the server's account reaches the open screen as its notice banner. */
@RunWith(RobolectricTestRunner.class)
public class PushPathTest {

	private XmppManager server;

	@After
	public void disconnect() {
		ManyUtils.exitXmpp();
		server.disconnectSync();
		server.close();
	}

	@Test
	public void aNoticePushShowsTheBannerOnTheOpenScreen() throws Exception {
		BaseApplication app = StandIns.up();
		app.setUserToken("10001");
		Robolectric.buildService(chatService.class).create().startCommand(0, 1);
		assertTrue(StandIns.idleUntil(() -> chatService.mXmppManager.isConnected()));
		Robolectric.setupActivity(AboutActivity.class);
		server = new XmppManager(app, new Configurations.Builder(app).setPushHost(Prosody.HOST)
				.setPushPort(StandIns.prosody.port).build(), chatService.SERVER,
				new BaseMessageProcessor());
		server.sendMessage("10001", "{\"type\":\"notice\",\"noticeType\":6,\"id\":\"30001\","
				+ "\"nameUser\":\"lisi\",\"msg\":\"joined\"}");
		assertTrue(StandIns.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
		PopupWindow banner = shadowOf(app).getLatestPopupWindow();
		assertEquals("lisi joined", ((TextView) banner.getContentView().findViewById(R.id.nameuser))
				.getText() + " " + ((TextView) banner.getContentView().findViewById(R.id.msg)).getText());
	}
}
