/*
 * Adds the activity a feed row shows to the user header: its id, source, poster and name.
 */
package com.belnevia.shnu.activity.entity;

/**
 * An activity event in the feed (feed types 108, 110, 111, 117, 208, 210, 211, 213).
 */
public class DynamicMovementEntity extends DynamicUserHeadEntity {

	/**
	 * These fields have only getters and start as "".
	 */
	private String idActivity = "";
	private String movementSrc = "";
	private String poster = "";
	private String nameActivity = "";

	public String getIdActivity() {
		return idActivity;
	}

	public String getMovementSrc() {
		return movementSrc;
	}

	public String getPoster() {
		return poster;
	}

	public String getNameActivity() {
		return nameActivity;
	}
}
