package com.belnevia.shnu.common.data.chat;

/**
 * Names the conversations a local chat query is about.
 */
public class ChatListHeadEntity {

	private String talkCode;
	private String codeUser;
	private boolean read;

	/**
	 * @param talkCode the other user of the conversation, "" for every conversation
	 * @param codeUser the user who owns the conversations
	 * @param read whether read or unread messages are meant
	 */
	public ChatListHeadEntity(String talkCode, String codeUser, boolean read) {
		this.talkCode = talkCode;
		this.codeUser = codeUser;
		this.read = read;
	}

	public String getTalkCode() {
		return talkCode;
	}
}
