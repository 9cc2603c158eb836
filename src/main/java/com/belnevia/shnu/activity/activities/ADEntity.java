package com.belnevia.shnu.activity.activities;

/**
 * The banner above the feed. type "1" post, "2" activity, "3" circle: url holds its id; type "9":
 * url is a web address.
 */
public class ADEntity {

	private String image = "";
	private String url = "";
	private String type = "";

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}
}
