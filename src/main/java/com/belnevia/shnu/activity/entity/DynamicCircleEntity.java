package com.belnevia.shnu.activity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A circle created or joined (feed types 101-103, 201-203), or several circles joined (113), which
 * lce holds.
 */
public class DynamicCircleEntity implements Serializable {

	private String codeUser = "";
	private String iconUser = "";
	private String nameUser = "";
	private String codeSex = "";
	private String userCertifyUrl = "";
	private String timestamp = "";
	private String nameDepartment = "";
	private String idCircle = "";
	private String nameCircle = "";
	private String iconCircle = "";
	private String circleSrc = "";
	private List<DynamicCircleEntity> lce = new ArrayList<DynamicCircleEntity>();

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

	public String getIdCircle() {
		return idCircle;
	}

	public void setIdCircle(String idCircle) {
		this.idCircle = idCircle;
	}

	public String getNameCircle() {
		return nameCircle;
	}

	public void setNameCircle(String nameCircle) {
		this.nameCircle = nameCircle;
	}

	public String getIconCircle() {
		return iconCircle;
	}

	public void setIconCircle(String iconCircle) {
		this.iconCircle = iconCircle;
	}

	public String getCircleSrc() {
		return circleSrc;
	}

	public void setCircleSrc(String circleSrc) {
		this.circleSrc = circleSrc;
	}

	public List<DynamicCircleEntity> getLce() {
		return lce;
	}

	public void setLce(List<DynamicCircleEntity> lce) {
		this.lce = lce;
	}
}
