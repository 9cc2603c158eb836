package com.belnevia.shnu.common.data.localstorage;

import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.entity.FriendTalkListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An answer of LocalDataManager: the cached feed (request 104) or the unread letters (147).
 */
public class LocalDataEntity implements Serializable {

	private List<DynamicParentEntity> listDynamicParentEntity;
	private FriendTalkListEntity friendTalkListEntity;

	/** The cached feed, null when nothing was cached. */
	public List<DynamicParentEntity> getlistDynamicParentEntity() {
		return listDynamicParentEntity;
	}

	public void setlistDynamicParentEntity(List<DynamicParentEntity> listDynamicParentEntity) {
		this.listDynamicParentEntity = listDynamicParentEntity;
	}

	public FriendTalkListEntity getFriendTalkListEntity() {
		return friendTalkListEntity;
	}

	public void setFriendTalkListEntity(FriendTalkListEntity friendTalkListEntity) {
		this.friendTalkListEntity = friendTalkListEntity;
	}
}
