package com.belnevia.shnu.activity.selected.domain;

import com.belnevia.shnu.activity.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A selected topic as the topic screen shows it: its title, content and poster (an image URL,
 * "" for none), whether the user collected it (isFavorite "0" or
 * "1") and commented on it (isComment), the comment count as integer text, the first page of
 * comments and the request path of the next one ("" when there is none).
 */
public class SelectedTopicEntity {

	private String title = "";
	private String content = "";
	private String imagePoster = "";
	private String isFavorite = "";
	private String isComment = "";
	private String numComment = "";
	private String nextCommentPage = "";
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePoster() {
		return imagePoster;
	}

	public void setImagePoster(String imagePoster) {
		this.imagePoster = imagePoster;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getNumComment() {
		return numComment;
	}

	public void setNumComment(String numComment) {
		this.numComment = numComment;
	}

	public String getNextCommentPage() {
		return nextCommentPage;
	}

	public void setNextCommentPage(String nextCommentPage) {
		this.nextCommentPage = nextCommentPage;
	}

	public List<CommentEntity> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentEntity> commentList) {
		this.commentList = commentList;
	}
}
