package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * A user as the feed, mentions, the user-info reply and the talent list name one.
 */
public class UserEntity implements Serializable {

	private String codeUser = "";
	private String nameUser = "";
	private String iconUser = "";
	private String codeSex = "";
	private String userCertifyUrl = "";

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

	public String getIconUser() {
		return iconUser;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public String getUserCertifyUrl() {
		return userCertifyUrl;
	}
}
