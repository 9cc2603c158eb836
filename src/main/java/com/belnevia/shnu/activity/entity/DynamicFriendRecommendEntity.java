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

	public String getNewCodeUser() {
		return newCodeUser;
	}

	public String getNewIconUser() {
		return newIconUser;
	}

	public String getNewCodeSex() {
		return newCodeSex;
	}

	public String getCity() {
		return city;
	}

	public String getSchool() {
		return school;
	}

	public String getMore() {
		return more;
	}

	public List<UserEntity> getLue() {
		return lue;
	}
}
