package com.belnevia.shnu.activity.entity;

/**
 * A user on the talent list. topTrend is "1" rising, "0" falling.
 */
public class SearchFriendEntity extends UserEntity {

	private String nameDepartment = "";
	private String descUserCertify = "";
	private String introduction = "";
	private String topIndex = "";
	private String topTrend = "";

	public String getNameDepartment() {
		return nameDepartment;
	}

	public void setNameDepartment(String nameDepartment) {
		this.nameDepartment = nameDepartment;
	}

	public String getDescUserCertify() {
		return descUserCertify;
	}

	public void setDescUserCertify(String descUserCertify) {
		this.descUserCertify = descUserCertify;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTopIndex() {
		return topIndex;
	}

	public void setTopIndex(String topIndex) {
		this.topIndex = topIndex;
	}

	public String getTopTrend() {
		return topTrend;
	}

	public void setTopTrend(String topTrend) {
		this.topTrend = topTrend;
	}
}
