package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * One row of a feed. feedType tells which of the held entities the row shows; the others stay
 * null: 101-103, 113, 201-203 circle; 104, 112, 204 friend recommendation; 105, 205, 212, 402 shared
 * post; 106, 107, 206, 207, 401 post; 108, 110, 111, 117, 208, 210, 211, 213 activity; 115, 116,
 * 403-406 mention; 302 comment on a post. Lists of rows go into Bundles and the local cache, so
 * every held entity is Serializable too.
 */
public class DynamicParentEntity implements Serializable {

	private int feedType;
	private DynamicCircleEntity dynamicCircleEntity;
	private DynamicFriendRecommendEntity dynamicFREntity;
	private DynamicNestEntity dynamicNestEntity;
	private DynamicMessageEntity dynamicMessageEntity;
	private DynamicMovementEntity dynamicMovementEntity;
	private DynamicAtEntity dynamicAtEntity;
	private DynamicNestEntity dynamicCommentEntity;

	public int getFeedType() {
		return feedType;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}

	public DynamicCircleEntity getDynamicCircleEntity() {
		return dynamicCircleEntity;
	}

	public void setDynamicCircleEntity(DynamicCircleEntity dynamicCircleEntity) {
		this.dynamicCircleEntity = dynamicCircleEntity;
	}

	public DynamicFriendRecommendEntity getDynamicFREntity() {
		return dynamicFREntity;
	}

	public void setDynamicFREntity(DynamicFriendRecommendEntity dynamicFREntity) {
		this.dynamicFREntity = dynamicFREntity;
	}

	public DynamicNestEntity getDynamicNestEntity() {
		return dynamicNestEntity;
	}

	public void setDynamicNestEntity(DynamicNestEntity dynamicNestEntity) {
		this.dynamicNestEntity = dynamicNestEntity;
	}

	public DynamicMessageEntity getDynamicMessageEntity() {
		return dynamicMessageEntity;
	}

	public void setDynamicMessageEntity(DynamicMessageEntity dynamicMessageEntity) {
		this.dynamicMessageEntity = dynamicMessageEntity;
	}

	public DynamicMovementEntity getDynamicMovementEntity() {
		return dynamicMovementEntity;
	}

	public void setDynamicMovementEntity(DynamicMovementEntity dynamicMovementEntity) {
		this.dynamicMovementEntity = dynamicMovementEntity;
	}

	public DynamicAtEntity getDynamicAtEntity() {
		return dynamicAtEntity;
	}

	public void setDynamicAtEntity(DynamicAtEntity dynamicAtEntity) {
		this.dynamicAtEntity = dynamicAtEntity;
	}

	public DynamicNestEntity getDynamicCommentEntity() {
		return dynamicCommentEntity;
	}

	public void setDynamicCommentEntity(DynamicNestEntity dynamicCommentEntity) {
		this.dynamicCommentEntity = dynamicCommentEntity;
	}
}
