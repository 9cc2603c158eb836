/*
 * Holds one post's details as DynamicUtil.fill sets them, matching each field by its name to a key
 * in the reply. Every String starts as "" and every list starts empty, so a missing key never
 * leaves a null. Views can therefore call length() or isEmpty() on any field without checks.
 * Getters return the lists themselves, so the adapter's changes to lce and the vote flags land in
 * this entity.
 */
package com.belnevia.shnu.activity.activities;

import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.entity.PhotoList;

import java.util.ArrayList;
import java.util.List;

/**
 * A post with its circle, comments (lce), vote choices (lve) and photos (lpe). Flags are "0" or
 * "1"; isCircleCreator "1" creator, "2" manager; isJoin "1" may join, "0" may leave, "3" may not;
 * rangeCircle "2" a private circle; voteType "1" single choice; moreComments is the request path
 * of the next comment page, "" when there is none; timestamp is the post's time (milliseconds).
 */
public class DynamicDetailsEntity {

	private String idPost = "";
	private String idCircle = "";
	private String codeCreator = "";
	private String isMyFavorite = "";
	private String isTop = "";
	private String isEssence = "";
	private String isCircleCreator = "";
	private String isJoin = "";
	/**
	 * The post's own flag as read from the reply; the adapter keeps a separate isComment that
	 * upCommendState changes.
	 */
	private String isComment = "";
	private String rangeCircle = "";
	private String voteType = "";
	/**
	 * The screen sets this after each page loads, so the stored path always points to the page
	 * after the last one loaded.
	 */
	private String moreComments = "";
	private String titlePost = "";
	private String contentPost = "";
	private String audioPost = "";
	/**
	 * Passed to AudioView with audioPost; stays 0 when the reply has no such key.
	 */
	private int audioTime;
	private String timestamp = "";
	/**
	 * setLce replaces this list; addMoreComment then appends to whichever list is current.
	 */
	private List<CommentEntity> lce = new ArrayList<CommentEntity>();
	private List<VoteEntity> lve = new ArrayList<VoteEntity>();
	private List<PhotoList> lpe = new ArrayList<PhotoList>();

	public String getIdPost() {
		return idPost;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getIdCircle() {
		return idCircle;
	}

	public String getCodeCreator() {
		return codeCreator;
	}

	public String getIsMyFavorite() {
		return isMyFavorite;
	}

	public void setIsMyFavorite(String isMyFavorite) {
		this.isMyFavorite = isMyFavorite;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}

	public String getIsCircleCreator() {
		return isCircleCreator;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public String getIsComment() {
		return isComment;
	}

	public String getRangeCircle() {
		return rangeCircle;
	}

	public String getVoteType() {
		return voteType;
	}

	public String getMoreComments() {
		return moreComments;
	}

	public void setMoreComments(String moreComments) {
		this.moreComments = moreComments;
	}

	public String getTitlePost() {
		return titlePost;
	}

	public String getContentPost() {
		return contentPost;
	}

	public String getAudioPost() {
		return audioPost;
	}

	public int getAudioTime() {
		return audioTime;
	}

	public List<CommentEntity> getLce() {
		return lce;
	}

	public void setLce(List<CommentEntity> lce) {
		this.lce = lce;
	}

	public List<VoteEntity> getLve() {
		return lve;
	}

	public void setLve(List<VoteEntity> lve) {
		this.lve = lve;
	}

	public List<PhotoList> getLpe() {
		return lpe;
	}

	public void setLpe(List<PhotoList> lpe) {
		this.lpe = lpe;
	}
}
