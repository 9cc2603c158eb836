package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * The header of a feed row about what a user did (a circle, a mention, a friend recommendation, an
 * activity): who it was, when, and the badge and department shown beside the name. Text fields
 * start as "" because the feed adapters measure and compare them without a check.
 */
public abstract class DynamicUserHeadEntity implements Serializable {

	private String codeUser = "";
	private String iconUser = "";
	private String nameUser = "";
	private String codeSex = "";
	private String userCertifyUrl = "";
	private String timestamp = "";
	private String nameDepartment = "";

	public String getCodeUser() {
		return codeUser;
	}

	public void setCodeUser(String codeUser) {
		this.codeUser = codeUser;
	}

	public String getIconUser() {
		return iconUser;
	}

	public void setIconUser(String iconUser) {
		this.iconUser = iconUser;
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

	public String getUserCertifyUrl() {
		return userCertifyUrl;
	}

	public void setUserCertifyUrl(String userCertifyUrl) {
		this.userCertifyUrl = userCertifyUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNameDepartment() {
		return nameDepartment;
	}

	public void setNameDepartment(String nameDepartment) {
		this.nameDepartment = nameDepartment;
	}
}
