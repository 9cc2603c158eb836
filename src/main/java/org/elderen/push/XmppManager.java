package org.elderen.push;

import android.content.Context;

import org.elderen.push.config.Configurations;
import org.elderen.push.config.L;
import org.elderen.push.notice.IMessageProcessor;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One account of this device on the push server. It connects with Smack to mXmppHost:mXmppPort of
 * its Configurations (no TLS) for the domain mXmppDomain without its leading "@", logs in as the
 * given user with mProductSecret as password, registers that account in-band when the login is
 * refused and logs in again, and hands every incoming message with a body to its
 * IMessageProcessor. Connecting and sending run one after another on the manager's own thread;
 * disconnectSync runs on the caller's, and close ends the manager.
 */
public class XmppManager {

	private final Context context;

	private final Configurations configurations;

	private final String username;

	private final IMessageProcessor processor;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private volatile XMPPTCPConnection connection;

	public XmppManager(Context context, Configurations configurations, String username,
			IMessageProcessor processor) {
		this.context = context.getApplicationContext();
		this.configurations = configurations;
		this.username = username;
		this.processor = processor;
	}

	/** Connects and logs in, unless it is logged in already. */
	public void connect() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				connectSync();
			}
		});
	}

	/**
	 * Sends body as a chat message to the user of that name on the push domain, connecting first
	 * when needed.
	 */
	public void sendMessage(final String user, final String body) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				if (!connectSync()) {
					return;
				}
				try {
					XMPPTCPConnection c = connection;
					c.sendStanza(c.getStanzaFactory().buildMessageStanza()
							.to(JidCreate.entityBareFrom(user + configurations.mXmppDomain))
							.ofType(Message.Type.chat).setBody(body).build());
					L.d("sent to " + user);
				} catch (Exception e) {
					L.d("send failed: " + e);
				}
			}
		});
	}

	private boolean connectSync() {
		if (isConnected()) {
			return true;
		}
		disconnectSync();
		try {
			XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(configurations.mXmppDomain.substring(1))
					.setHostAddress(InetAddress.getByName(configurations.mXmppHost))
					.setPort(configurations.mXmppPort)
					.setSecurityMode(SecurityMode.disabled).build());
			c.addAsyncStanzaListener(new StanzaListener() {
				@Override
				public void processStanza(Stanza stanza) {
					Message message = (Message) stanza;
					if (message.getBody() != null && message.getFrom() != null) {
						processor.processMessage(XmppManager.this, new XmppMessage(
								String.valueOf(message.getFrom().getLocalpartOrNull()),
								message.getBody()));
					}
				}
			}, StanzaTypeFilter.MESSAGE);
			connection = c;
			c.connect();
			try {
				c.login(username, configurations.mProductSecret);
			} catch (SASLErrorException e) {
				L.d("login refused, registering " + username);
				AccountManager accounts = AccountManager.getInstance(c);
				accounts.sensitiveOperationOverInsecureConnection(true);
				accounts.createAccount(Localpart.from(username), configurations.mProductSecret);
				c.login(username, configurations.mProductSecret);
			}
			L.d("logged in as " + username);
			return true;
		} catch (Exception e) {
			L.d("connect failed: " + e);
			disconnectSync();
			return false;
		}
	}

	public boolean isConnected() {
		XMPPTCPConnection c = connection;
		return c != null && c.isAuthenticated();
	}

	public void disconnectSync() {
		XMPPTCPConnection c = connection;
		connection = null;
		if (c != null) {
			c.disconnect();
		}
	}

	/** Ends the manager's thread; the manager is not used after this. */
	public void close() {
		worker.shutdownNow();
	}

	public String getActionForReceiver() {
		return configurations.actionForReceiver;
	}

	public Context getContext() {
		return context;
	}

	public Configurations getConfigutation() {
		return configurations;
	}
}
