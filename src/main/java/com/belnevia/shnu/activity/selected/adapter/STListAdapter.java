package com.belnevia.shnu.activity.selected.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.selected.SelectedTopicView;
import com.belnevia.shnu.activity.selected.domain.SelectedTopicEntity;
import com.belnevia.shnu.common.widget.HeadCommentsAdapter;
import com.belnevia.shnu.util.Time;

import java.util.List;

/**
 * 专题详情适配器。Row 0 is the topic (topicView); row k (k > 0) is comment k - 1 of the entity's
 * comment list, read live: SelectedTopicActivity adds and removes comments there, then notifies.
 */
public class STListAdapter extends HeadCommentsAdapter {

	private Context mContext;
	private SelectedTopicEntity entity;
	private SelectedTopicView topicView;

	public STListAdapter(Context c, SelectedTopicEntity entity, SelectedTopicView topicView,
			String idSubject, ImageLoader imageLoader, DisplayImageOptions options,
			DisplayImageOptions roundOptions, SharedPreferences prefs) {
		this.mContext = c;
		this.entity = entity;
		this.topicView = topicView;
	}

	/** A reloaded topic and its view; the caller notifies. */
	public void refreshData(SelectedTopicEntity entity, SelectedTopicView topicView) {
		this.entity = entity;
		this.topicView = topicView;
	}

	/** The topic was marked commented: its rows are drawn again. */
	public void refreshIsComment() {
		notifyDataSetChanged();
	}

	/** The topic with a new first page of comments; the caller notifies. */
	public void refreshItem(SelectedTopicEntity entity) {
		this.entity = entity;
	}

	@Override
	protected Object getHead() {
		return entity;
	}

	@Override
	protected List<CommentEntity> getComments() {
		return entity.getCommentList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return topicView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.st_list_adapter_comment,
					parent, false);
		}
		CommentEntity comment = entity.getCommentList().get(position - 1);
		((TextView) convertView.findViewById(R.id.st_list_comment_content)).setText(
				comment.getCommContent());
		((TextView) convertView.findViewById(R.id.st_list_comment_time)).setText(
				Time.compareTime(comment.getTimestamp()));
		return convertView;
	}
}
