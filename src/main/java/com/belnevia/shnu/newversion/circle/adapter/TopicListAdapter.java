package com.belnevia.shnu.newversion.circle.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;

import java.util.List;

/**
 * 圈子最新动态适配器: the latest posts of my circles, drawn as the feed rows of
 * DynamicListAdapter, newest first. getFirstTime/getLastTime are the paging cursors ("0" while
 * the list is empty).
 */
public class TopicListAdapter extends DynamicListAdapter {

	public TopicListAdapter(Context c, List<DynamicParentEntity> list, ImageLoader imageLoader,
			DisplayImageOptions options, DisplayImageOptions circularOptions,
			DisplayImageOptions roundOptions, SharedPreferences prefs) {
		super(c, list, imageLoader, roundOptions, circularOptions, options, prefs);
	}

	public TopicListAdapter(Context c, List<DynamicParentEntity> list, ImageLoader imageLoader,
			DisplayImageOptions options, DisplayImageOptions circularOptions,
			DisplayImageOptions roundOptions) {
		this(c, list, imageLoader, options, circularOptions, roundOptions, null);
	}

	public List<DynamicParentEntity> getList() {
		return ldpe;
	}

	/** The time of the newest row, for action "pre". */
	public String getFirstTime() {
		return ldpe == null || ldpe.isEmpty() ? "0" : timeOf(ldpe.get(0));
	}

	/** The time of the oldest row, for action "more". */
	public String getLastTime() {
		return ldpe == null || ldpe.isEmpty() ? "0" : timeOf(ldpe.get(ldpe.size() - 1));
	}

	/** Older posts after the current ones; the caller notifies. */
	public void addMoreItem(List<DynamicParentEntity> list) {
		if (ldpe == null) {
			ldpe = list;
		} else {
			addMore(list);
		}
	}

	/** Newer posts before the current ones; the caller notifies. */
	public void addNewItem(List<DynamicParentEntity> list) {
		addHead(list);
	}

	/** The time of whichever entity the row holds. */
	private static String timeOf(DynamicParentEntity e) {
		if (e.getDynamicMessageEntity() != null) {
			return e.getDynamicMessageEntity().getTimestamp();
		} else if (e.getDynamicNestEntity() != null) {
			return e.getDynamicNestEntity().getTimestamp();
		} else if (e.getDynamicCommentEntity() != null) {
			return e.getDynamicCommentEntity().getTimestamp();
		} else if (e.getDynamicCircleEntity() != null) {
			return e.getDynamicCircleEntity().getTimestamp();
		} else if (e.getDynamicMovementEntity() != null) {
			return e.getDynamicMovementEntity().getTimestamp();
		} else if (e.getDynamicAtEntity() != null) {
			return e.getDynamicAtEntity().getTimestamp();
		} else if (e.getDynamicFREntity() != null) {
			return e.getDynamicFREntity().getTimestamp();
		}
		return "0";
	}
}
