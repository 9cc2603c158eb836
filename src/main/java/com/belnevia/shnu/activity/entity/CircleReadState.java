package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * Local read state of one circle, a FinalDb row found by its circle id. readflag "0" means a new
 * message was received and not yet read.
 */
public class CircleReadState implements Serializable {

	private String circleId;
	private String readflag;

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getReadflag() {
		return readflag;
	}

	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}
}
