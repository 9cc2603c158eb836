package com.belnevia.shnu.newversion.choiceness.entity;

import com.belnevia.shnu.activity.entity.DynamicParentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The recent posts of my circles, kept in the local cache.
 */
public class RecentlyEntity implements Serializable {

	private List<DynamicParentEntity> dynamics;

	public List<DynamicParentEntity> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<DynamicParentEntity> dynamics) {
		this.dynamics = dynamics;
	}
}
