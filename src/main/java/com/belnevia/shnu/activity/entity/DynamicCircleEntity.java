/*
 * Adds the circle a feed row shows on top of the DynamicUserHeadEntity header, and lce nests
 * further entities of this same type when one row covers several circles.
 */
package com.belnevia.shnu.activity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle created or joined (feed types 101-103, 201-203), or several circles joined (113), which
 * lce holds.
 */
public class DynamicCircleEntity extends DynamicUserHeadEntity {

	private String idCircle = "";
	private String nameCircle = "";
	private String iconCircle = "";
	private String circleSrc = "";
	/**
	 * lce starts empty, never null, so a one-circle row can be read without a check; each nested
	 * entry carries its own header fields.
	 */
	private List<DynamicCircleEntity> lce = new ArrayList<DynamicCircleEntity>();

	public String getIdCircle() {
		return idCircle;
	}

	public String getNameCircle() {
		return nameCircle;
	}

	public String getIconCircle() {
		return iconCircle;
	}

	public String getCircleSrc() {
		return circleSrc;
	}

	public List<DynamicCircleEntity> getLce() {
		return lce;
	}
}
