package com.belnevia.shnu.activity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared post (feed types 105, 205, 212, 402) or a comment on a post (302): the header of the
 * one who shared or commented, the shared post and the words added to it. Text fields start as
 * "" and lists empty, because the feed adapters measure and compare them without a check.
 */
public class DynamicNestEntity extends DynamicPostEntity {

	private String namePostCreator = "";
	private String timePost = "";
	private String shareComments = "";
	private List<UserEntity> commentAtList = new ArrayList<UserEntity>();

	public String getNamePostCreator() {
		return namePostCreator;
	}

	public String getTimePost() {
		return timePost;
	}

	public String getShareComments() {
		return shareComments;
	}

	public List<UserEntity> getCommentAtList() {
		return commentAtList;
	}
}
