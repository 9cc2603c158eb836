package com.belnevia.shnu.activity.registerAndlogin;

import java.io.Serializable;
import java.util.List;

/**
 * Travels to the login screen as the extra "className": the screens to go on to after logging in.
 */
public class IntentEntity implements Serializable {

	private List<Class> activityList;

	public List<Class> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Class> activityList) {
		this.activityList = activityList;
	}
}
