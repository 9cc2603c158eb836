/*
 * Holds one headline item as nine strings read through getters only. Nothing in the class assigns
 * them, so each keeps its "" start value unless filled from outside, and a missing field reads as
 * empty rather than null.
 */
package com.belnevia.shnu.activity.entity;

/**
 * One headline item. itemType is the ManyUtils.toActivity type: "1" post, "2" activity, "3" topic,
 * "4" album, "5" circle, "6" user, "7" live, "9" web address.
 */
public class SelectedBestItem {

	/**
	 * The type is text, so check it against string literals such as "1" or "9", not numbers.
	 */
	private String itemType = "";
	private String idItem = "";
	private String itemUrl = "";
	private String itemTitle = "";
	private String label = "";
	private String nameCircle = "";
	private String nameUser = "";
	private String itemTime = "";
	private String itemDesc = "";

	public String getItemType() {
		return itemType;
	}

	public String getIdItem() {
		return idItem;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getLabel() {
		return label;
	}

	public String getNameCircle() {
		return nameCircle;
	}

	public String getNameUser() {
		return nameUser;
	}

	public String getItemTime() {
		return itemTime;
	}

	public String getItemDesc() {
		return itemDesc;
	}
}
