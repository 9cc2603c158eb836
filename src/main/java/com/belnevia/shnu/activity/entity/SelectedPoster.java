package com.belnevia.shnu.activity.entity;

/**
 * One poster of the headlines; posterType is a ManyUtils.toActivity type.
 */
public class SelectedPoster {

	private String posterImgUrl = "";
	private String posterType = "";
	private String idPoster = "";
	private String url = "";

	public String getPosterImgUrl() {
		return posterImgUrl;
	}

	public String getPosterType() {
		return posterType;
	}

	public String getIdPoster() {
		return idPoster;
	}

	public String getUrl() {
		return url;
	}
}
