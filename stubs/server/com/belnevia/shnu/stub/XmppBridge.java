// Stand-in for the app's backend: its XMPP side. It logs in to the push server (prosody) as the
// account "server" (registered in-band when the login is refused, as the app's XmppManager does),
// takes the app's "paperfly" messages to BackendServer (receivePlane, releasePlane) and answers
// them, its "letter" messages to BackendServer.receiveLetter, and sends BackendServer's pushes
// (PushOut) to the app in the chat service's JSON message format (see the app's chatService). Not the real backend; test source only.
//
// From a test: new XmppBridge(backend, "127.0.0.1", port).start(); ... bridge.stop();
// By hand: the third argument of BackendServer's main, [host:]port of the push server.
package com.belnevia.shnu.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

public class XmppBridge implements PushOut {

	/** The account and its password (the app's ELDEREN_API_SECRET, as every account there). */
	public static final String ACCOUNT = "server";
	public static final String DOMAIN = "push.example";
	public static final String PASSWORD = "shnu-push-secret";

	private final BackendServer backend;
	private final String host;
	private final int port;
	private XMPPTCPConnection connection;

	public XmppBridge(BackendServer backend, String host, int port) {
		this.backend = backend;
		this.host = host;
		this.port = port;
	}

	/** Connects and logs in as "server", then takes the backend's pushes. */
	public XmppBridge start() throws Exception {
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(DOMAIN).setHostAddress(InetAddress.getByName(host)).setPort(port)
				.setSecurityMode(SecurityMode.disabled).build());
		c.addAsyncStanzaListener(stanza -> {
			Message m = (Message) stanza;
			if (m.getBody() != null && m.getFrom() != null && m.getFrom().getLocalpartOrNull() != null) {
				receive(m.getFrom().getLocalpartOrNull().toString(), m.getBody());
			}
		}, StanzaTypeFilter.MESSAGE);
		c.connect();
		try {
			c.login(ACCOUNT, PASSWORD);
		} catch (SASLErrorException e) {
			AccountManager accounts = AccountManager.getInstance(c);
			accounts.sensitiveOperationOverInsecureConnection(true);
			accounts.createAccount(Localpart.from(ACCOUNT), PASSWORD);
			c.login(ACCOUNT, PASSWORD);
		}
		connection = c;
		backend.setPushOut(this);
		return this;
	}

	public void stop() {
		backend.setPushOut(null);
		if (connection != null) {
			connection.disconnect();
		}
	}

	/** Sends one message of the chat format to the user's account (named by codeUser). */
	public void send(String toCodeUser, JsonObject message) {
		try {
			connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
					.to(JidCreate.entityBareFrom(toCodeUser + "@" + DOMAIN))
					.ofType(Message.Type.chat).setBody(message.toString()).build());
		} catch (Exception e) {
			System.err.println("XmppBridge: not sent to " + toCodeUser + ": " + e);
		}
	}

	/**
	 * A message from the app: a letter goes to BackendServer.receiveLetter (passed on, or kept as
	 * feedback); a thrown plane is acknowledged with paperfly_send.
	 */
	private void receive(String from, String body) {
		JsonObject m;
		try {
			m = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			return;
		}
		if ("letter".equals(s(m, "type"))) {
			backend.receiveLetter(from, s(m, "codeUser"), s(m, "msg"));
			return;
		}
		if (!"paperfly".equals(s(m, "type"))) {
			return;
		}
		if ("2".equals(s(m, "flyType"))) {
			backend.releasePlane(from, s(m, "idPaperPlane"));
		} else {
			JsonObject ack = backend.receivePlane(from, s(m, "message"), s(m, "latitude"),
					s(m, "longitude"), s(m, "flyTime"));
			JsonObject out = new JsonObject();
			out.addProperty("type", "paperfly_send");
			out.addProperty("ok", ack != null);
			send(from, out);
		}
	}

	/** A backend push in the chat format: comments become notices, planes plane messages, letters letters. */
	@Override
	public void push(String toCodeUser, String kind, JsonObject body) {
		JsonObject out = new JsonObject();
		if ("comment".equals(kind) || "reply".equals(kind) || "at".equals(kind)) {
			boolean topic = body.has("idSubject");
			JsonObject comment = body.getAsJsonObject("comment");
			out.addProperty("type", "notice");
			out.addProperty("noticeType", topic ? 7 : "comment".equals(kind) ? 1 : "reply".equals(kind) ? 5 : 9);
			out.addProperty("id", topic ? s(body, "idSubject") : s(body, "idPost"));
			out.addProperty("nameUser", s(comment, "nameUser"));
			out.addProperty("msg", s(comment, "commContent"));
		} else if ("circle".equals(kind)) {
			out.addProperty("type", "circle");
			out.addProperty("idCircle", s(body, "idCircle"));
		} else if ("letter".equals(kind)) {
			out = body.deepCopy();
			out.addProperty("type", "letter");
		} else if ("plane".equals(kind)) {
			out = body.deepCopy();
			out.remove("event");
			if ("arrived".equals(s(body, "event"))) {
				out.addProperty("type", "paperfly_arrived");
			} else {
				out.addProperty("type", "paperfly_feedback");
				out.addProperty("ok", true);
			}
		} else {
			return;
		}
		send(toCodeUser, out);
	}

	private static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
