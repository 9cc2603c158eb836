/*
 * Holds one plane's sender, message, school, place and timing, plus the local flags, as plain
 * fields. Text fields start as "", and id and flag start at 0. A freshly built entity is therefore
 * neither sent nor received, and its flag reads unread.
 */
package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * A paper plane, sent or received, as it is kept in the local store. flyType is "1" sent, "2"
 * received; flag is 1 read, 0 unread; readflag "noread" marks a delivered plane not yet opened.
 * id is the row id of the local store.
 */
public class PaperFlyEntity implements Serializable {

	/**
	 * Nothing in this class sets id, so a new entity reports 0.
	 */
	private int id;
	/**
	 * paperPlaneId is a text id, separate from the int row id above.
	 */
	private String paperPlaneId = "";
	private String codeUser = "";
	private String nameUser = "";
	private String iconUser = "";
	private String codeSex = "";
	private String message = "";
	private String nameSchool = "";
	private String nameDepartment = "";
	/**
	 * distance, latitude and longitude are kept as text, so nothing here parses them or checks
	 * their range.
	 */
	private String distance = "";
	/**
	 * acceptTime, sortTime and flyTime are also text. Compared as strings, numbers sort correctly
	 * only when they have equal length: "9" sorts after "10".
	 */
	private String acceptTime = "";
	private String sortTime = "";
	private String latitude = "";
	private String longitude = "";
	private String flyTime = "";
	/**
	 * flyType and readflag are strings, so a check must compare them with "1", "2" or "noread" by
	 * equals, not by ==.
	 */
	private String flyType = "";
	private String readflag = "";
	/**
	 * flag starts at 0, the unread value, until setFlag writes 1.
	 */
	private int flag;

	public int getId() {
		return id;
	}

	public String getPaperPlaneId() {
		return paperPlaneId;
	}

	public void setPaperPlaneId(String paperPlaneId) {
		this.paperPlaneId = paperPlaneId;
	}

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

	public void setIconUser(String iconUser) {
		this.iconUser = iconUser;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public void setCodeSex(String codeSex) {
		this.codeSex = codeSex;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNameSchool(String nameSchool) {
		this.nameSchool = nameSchool;
	}

	public String getNameDepartment() {
		return nameDepartment;
	}

	public void setNameDepartment(String nameDepartment) {
		this.nameDepartment = nameDepartment;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getSortTime() {
		return sortTime;
	}

	public void setSortTime(String sortTime) {
		this.sortTime = sortTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getFlyTime() {
		return flyTime;
	}

	public void setFlyTime(String flyTime) {
		this.flyTime = flyTime;
	}

	public String getFlyType() {
		return flyType;
	}

	public void setFlyType(String flyType) {
		this.flyType = flyType;
	}

	public String getReadflag() {
		return readflag;
	}

	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
