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

	public String getIconUser() {
		return iconUser;
	}

	public String getNameUser() {
		return nameUser;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public String getUserCertifyUrl() {
		return userCertifyUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getNameDepartment() {
		return nameDepartment;
	}
}
