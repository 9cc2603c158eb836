package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * One message of a conversation with the user talkCode: sent by this user (mine) or received.
 */
public class FriendTalkEntity implements Serializable {

	private int id;
	private String talkCode = "";
	private String content = "";
	private boolean mine;
	private long time;

	public String getTalkCode() {
		return talkCode;
	}

	public void setTalkCode(String talkCode) {
		this.talkCode = talkCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
