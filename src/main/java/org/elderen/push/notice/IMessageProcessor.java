package org.elderen.push.notice;

import org.elderen.push.XmppManager;
import org.elderen.push.XmppMessage;

/**
 * Handles each message that arrives on an XmppManager's connection.
 */
public interface IMessageProcessor {

	void processMessage(XmppManager xmppManager, XmppMessage message);
}
