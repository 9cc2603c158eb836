/*
 * Adds five read-only strings to UserEntity for one talent-list row. Each starts as "", so a field
 * the reply did not fill reads as empty rather than null.
 */
package com.belnevia.shnu.activity.entity;

/**
 * A user on the talent list. topTrend is "1" rising, "0" falling.
 */
public class SearchFriendEntity extends UserEntity {

	private String nameDepartment = "";
	private String descUserCertify = "";
	private String introduction = "";
	/**
	 * The rank is kept as text, so compare or sort it as a string or parse it first.
	 */
	private String topIndex = "";
	private String topTrend = "";

	public String getNameDepartment() {
		return nameDepartment;
	}

	public String getDescUserCertify() {
		return descUserCertify;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getTopIndex() {
		return topIndex;
	}

	public String getTopTrend() {
		return topTrend;
	}
}
