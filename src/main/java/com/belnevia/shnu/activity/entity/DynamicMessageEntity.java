package com.belnevia.shnu.activity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A post in the feed (feed types 106, 107, 206, 207, 401). joinList holds the users who took part
 * and moreJoin the request path of the full list. Text fields start as "" and lists empty.
 */
public class DynamicMessageEntity extends DynamicPostEntity {

	private List<UserEntity> joinList = new ArrayList<UserEntity>();
	private String moreJoin = "";

	public List<UserEntity> getJoinList() {
		return joinList;
	}

	public String getMoreJoin() {
		return moreJoin;
	}
}
