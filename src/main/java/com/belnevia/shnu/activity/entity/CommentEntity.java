package com.belnevia.shnu.activity.entity;

import java.io.Serializable;

/**
 * A comment on a post or a topic. idComments is the comment itself, idComment the one it answers.
 * timestamp is the paging cursor of the next comment page.
 */
public class CommentEntity implements Serializable {

	private String idComments = "";
	private String codeUser = "";
	private String commContent = "";
	private String idPost = "";
	private String idComment = "";
	private String timestamp = "";

	public String getIdComments() {
		return idComments;
	}

	public void setIdComments(String idComments) {
		this.idComments = idComments;
	}

	public String getCodeUser() {
		return codeUser;
	}

	public void setCodeUser(String codeUser) {
		this.codeUser = codeUser;
	}

	public String getCommContent() {
		return commContent;
	}

	public void setCommContent(String commContent) {
		this.commContent = commContent;
	}

	public String getIdPost() {
		return idPost;
	}

	public void setIdPost(String idPost) {
		this.idPost = idPost;
	}

	public String getIdComment() {
		return idComment;
	}

	public void setIdComment(String idComment) {
		this.idComment = idComment;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
