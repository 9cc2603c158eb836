package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * An activity event in the feed (feed types 108, 110, 111, 117, 208, 210, 211, 213).
 */
public class DynamicMovementEntity implements Serializable {

	private String codeUser = "";
	private String iconUser = "";
	private String nameUser = "";
	private String codeSex = "";
	private String userCertifyUrl = "";
	private String timestamp = "";
	private String nameDepartment = "";
	private String idActivity = "";
	private String movementSrc = "";
	private String poster = "";
	private String nameActivity = "";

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

	public String getIdActivity() {
		return idActivity;
	}

	public void setIdActivity(String idActivity) {
		this.idActivity = idActivity;
	}

	public String getMovementSrc() {
		return movementSrc;
	}

	public void setMovementSrc(String movementSrc) {
		this.movementSrc = movementSrc;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getNameActivity() {
		return nameActivity;
	}

	public void setNameActivity(String nameActivity) {
		this.nameActivity = nameActivity;
	}
}
