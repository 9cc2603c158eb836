package org.elderen.push;

import java.io.Serializable;

/**
 * A message that arrived over XMPP: the sender's name on the push domain (the part before
 * "@") and the message body. Serializable, so it travels as an Intent extra.
 */
public class XmppMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String from;

	private final String body;

	public XmppMessage(String from, String body) {
		this.from = from;
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}
}
