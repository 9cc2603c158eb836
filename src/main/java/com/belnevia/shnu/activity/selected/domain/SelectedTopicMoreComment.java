package com.belnevia.shnu.activity.selected.domain;

import com.belnevia.shnu.activity.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One further page of a topic's comments and the request path of the page after it ("" when
 * there is none).
 */
public class SelectedTopicMoreComment {

	private String nextPage = "";
	private List<CommentEntity> moreCommentList = new ArrayList<CommentEntity>();

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public List<CommentEntity> getMoreCommentList() {
		return moreCommentList;
	}

	public void setMoreCommentList(List<CommentEntity> moreCommentList) {
		this.moreCommentList = moreCommentList;
	}
}
