package com.belnevia.shnu.activity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend recommendation or new follows (feed types 104, 112, 204). The new* fields are the
 * recommended user; lue holds the common friends or the users followed; more is the request path
 * of the full list.
 */
public class DynamicFriendRecommendEntity extends DynamicUserHeadEntity {

	private String newNameUser = "";
	private String newCodeUser = "";
	private String newIconUser = "";
	private String newCodeSex = "";
	private String city = "";
	private String school = "";
	private String more = "";
	private List<UserEntity> lue = new ArrayList<UserEntity>();

	public String getNewNameUser() {
		return newNameUser;
	}

	public void setNewNameUser(String newNameUser) {
		this.newNameUser = newNameUser;
	}

	public String getNewCodeUser() {
		return newCodeUser;
	}

	public void setNewCodeUser(String newCodeUser) {
		this.newCodeUser = newCodeUser;
	}

	public String getNewIconUser() {
		return newIconUser;
	}

	public void setNewIconUser(String newIconUser) {
		this.newIconUser = newIconUser;
	}

	public String getNewCodeSex() {
		return newCodeSex;
	}

	public void setNewCodeSex(String newCodeSex) {
		this.newCodeSex = newCodeSex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public List<UserEntity> getLue() {
		return lue;
	}

	public void setLue(List<UserEntity> lue) {
		this.lue = lue;
	}
}
