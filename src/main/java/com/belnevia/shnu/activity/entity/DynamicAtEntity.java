package com.belnevia.shnu.activity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mention in an activity or a topic (feed types 115, 116, 403-406). idObject and nameObject are
 * the activity or topic; atPersonalList is the text of the names mentioned.
 */
public class DynamicAtEntity implements Serializable {

	private String codeUser = "";
	private String iconUser = "";
	private String nameUser = "";
	private String codeSex = "";
	private String userCertifyUrl = "";
	private String timestamp = "";
	private String nameDepartment = "";
	private String idObject = "";
	private String nameObject = "";
	private String imagePoster = "";
	private String content = "";
	private List<UserEntity> atList = new ArrayList<UserEntity>();
	private String source = "";
	private String iconProduct = "";
	private String atPersonalList = "";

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

	public String getIdObject() {
		return idObject;
	}

	public void setIdObject(String idObject) {
		this.idObject = idObject;
	}

	public String getNameObject() {
		return nameObject;
	}

	public void setNameObject(String nameObject) {
		this.nameObject = nameObject;
	}

	public String getImagePoster() {
		return imagePoster;
	}

	public void setImagePoster(String imagePoster) {
		this.imagePoster = imagePoster;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<UserEntity> getAtList() {
		return atList;
	}

	public void setAtList(List<UserEntity> atList) {
		this.atList = atList;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIconProduct() {
		return iconProduct;
	}

	public void setIconProduct(String iconProduct) {
		this.iconProduct = iconProduct;
	}

	public String getAtPersonalList() {
		return atPersonalList;
	}

	public void setAtPersonalList(String atPersonalList) {
		this.atPersonalList = atPersonalList;
	}
}
