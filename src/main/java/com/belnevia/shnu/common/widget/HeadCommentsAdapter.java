package com.belnevia.shnu.common.widget;

import android.widget.BaseAdapter;

import com.belnevia.shnu.activity.entity.CommentEntity;

import java.util.List;

/**
 * A list whose row 0 is a head (a post, a topic) and row k (k > 0) comment k - 1 of the comments,
 * read live; no comments (null) is an empty list.
 */
public abstract class HeadCommentsAdapter extends BaseAdapter {

	protected abstract Object getHead();

	protected abstract List<CommentEntity> getComments();

	@Override
	public int getCount() {
		return 1 + (getComments() == null ? 0 : getComments().size());
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? getHead() : getComments().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}
}
