/*
 * Plain data holder with getters and setters for a post's id, title, content and essence flag. The
 * three strings start as "", so they are never null unless a setter is given null.
 */
package com.belnevia.shnu.newversion;

/**
 * A post shown in a peek card; isEssence 1 marks an essence post.
 */
public class PeekEntity {

	private String idPost = "";
	private String titlePost = "";
	private String contentPost = "";
	/**
	 * Defaults to 0, which is not 1, so an unset post reads as not essence.
	 */
	private int isEssence;

	public String getIdPost() {
		return idPost;
	}

	public void setIdPost(String idPost) {
		this.idPost = idPost;
	}

	public String getTitlePost() {
		return titlePost;
	}

	public void setTitlePost(String titlePost) {
		this.titlePost = titlePost;
	}

	public String getContentPost() {
		return contentPost;
	}

	public void setContentPost(String contentPost) {
		this.contentPost = contentPost;
	}

	public int getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}
}
