package com.belnevia.shnu.activity.entity;

/**
 * A user on the talent list. topTrend is "1" rising, "0" falling.
 */
public class SearchFriendEntity {

	private String codeUser = "";
	private String nameUser = "";
	private String codeSex = "";
	private String iconUser = "";
	private String userCertifyUrl = "";
	private String nameDepartment = "";
	private String descUserCertify = "";
	private String introduction = "";
	private String topIndex = "";
	private String topTrend = "";

	public String getCodeUser() {
		return codeUser;
	}

	public void setCodeUser(String codeUser) {
		this.codeUser = codeUser;
	}

	public String getNameUser() {
		return nameUser;
	}

	public void setNameUser(String nameUser) {
		this.nameUser = nameUser;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public void setCodeSex(String codeSex) {
		this.codeSex = codeSex;
	}

	public String getIconUser() {
		return iconUser;
	}

	public void setIconUser(String iconUser) {
		this.iconUser = iconUser;
	}

	public String getUserCertifyUrl() {
		return userCertifyUrl;
	}

	public void setUserCertifyUrl(String userCertifyUrl) {
		this.userCertifyUrl = userCertifyUrl;
	}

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
