package com.belnevia.shnu.activity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A mention in an activity or a topic (feed types 115, 116, 403-406). idObject and nameObject are
 * the activity or topic; atPersonalList is the text of the names mentioned.
 */
public class DynamicAtEntity extends DynamicUserHeadEntity {

	private String idObject = "";
	private String nameObject = "";
	private String imagePoster = "";
	private String content = "";
	private List<UserEntity> atList = new ArrayList<UserEntity>();
	private String source = "";
	private String iconProduct = "";
	private String atPersonalList = "";

	public String getIdObject() {
		return idObject;
	}

	public String getNameObject() {
		return nameObject;
	}

	public String getImagePoster() {
		return imagePoster;
	}

	public String getContent() {
		return content;
	}

	public List<UserEntity> getAtList() {
		return atList;
	}

	public String getSource() {
		return source;
	}

	public String getIconProduct() {
		return iconProduct;
	}

	public String getAtPersonalList() {
		return atPersonalList;
	}
}
