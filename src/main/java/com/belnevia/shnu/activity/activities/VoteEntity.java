/*
 * Holds one choice of a vote as text, a count and a selection flag, and is Serializable so it can
 * travel inside DynamicPostEntity's voteList.
 */
package com.belnevia.shnu.activity.activities;

import java.io.Serializable;

/**
 * One choice of a vote. votePercent is a text such as "40%".
 */
public class VoteEntity implements Serializable {

	/**
	 * Nothing in this class writes idVoteItem, votePercent or voteNum, so a new choice reads "",
	 * "0%" and 0.
	 */
	private String idVoteItem = "";
	private String voteItem = "";
	private String votePercent = "0%";
	private int voteNum;
	private boolean selected;

	public String getIdVoteItem() {
		return idVoteItem;
	}

	public String getVoteItem() {
		return voteItem;
	}

	public void setVoteItem(String voteItem) {
		this.voteItem = voteItem;
	}

	public String getVotePercent() {
		return votePercent;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * selected starts false.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
