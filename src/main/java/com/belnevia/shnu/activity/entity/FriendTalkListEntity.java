/*
 * Holds one row of the conversation list through plain getters and setters. Text starts as "" and
 * numbers at 0, so a new entity shows an empty conversation with nothing unread.
 */
package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * A conversation with one user, the count of its unread messages and its last message.
 */
public class FriendTalkListEntity implements Serializable {

	private String talkCode = "";
	private String talkName = "";
	private String talkIcon = "";
	private String sex = "";
	/**
	 * noReadCount has no bound in this class: it starts at 0, and the setter takes any int,
	 * negatives included.
	 */
	private int noReadCount;
	private String lastContent = "";
	/**
	 * lastTime is a long, like FriendTalkEntity's time, and stays 0 until setLastTime writes it.
	 */
	private long lastTime;

	public String getTalkCode() {
		return talkCode;
	}

	public void setTalkCode(String talkCode) {
		this.talkCode = talkCode;
	}

	public String getTalkName() {
		return talkName;
	}

	public void setTalkName(String talkName) {
		this.talkName = talkName;
	}

	public String getTalkIcon() {
		return talkIcon;
	}

	public void setTalkIcon(String talkIcon) {
		this.talkIcon = talkIcon;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
