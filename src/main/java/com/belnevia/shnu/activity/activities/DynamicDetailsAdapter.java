/*
 * Binds one post and its comments into a list, using the post layout for row 0 and the comment
 * layout for every later row. All values come from dde, which the screen also holds. replaceData,
 * addMoreComment and removeComment change that shared entity without redrawing, so the caller must
 * notify afterwards. Each user action becomes a handler message rather than work done here. Vote
 * checkboxes write their choice back into the VoteEntity objects, and the vote button later reads
 * those same flags to build its request.
 */
package com.belnevia.shnu.activity.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.entity.PhotoList;
import com.belnevia.shnu.common.widget.AudioView;
import com.belnevia.shnu.common.widget.HeadCommentsAdapter;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.ScreenUtil;
import com.belnevia.shnu.util.Time;

import java.util.List;

/**
 * 动态详情适配器。Row 0 is the post (title, text, photos, vote, join/leave circle, share, the
 * circle's next post); row k (k > 0) is comment k - 1 of dde.getLce(). The adapter asks
 * DynamicDetailsForListActivity for each operation through its handler, with the message codes
 * that screen handles: 101 a comment's menu, 102 the circle's next post, 107 copy the post text,
 * 112 share, 114 vote, 121 redraw, 125 a vote choice changed.
 */
public class DynamicDetailsAdapter extends HeadCommentsAdapter {

	/**
	 * These codes must equal the message what values the receiving handler switches on, or the
	 * action is dropped without error.
	 */
	private static final int OPERATION_HTTP_SUPPORT = 101;
	private static final int OPERATION_HTTP_NEXT_PAGE = 102;
	private static final int DIALOG_SHOW_COPY = 107;
	private static final int SHARE_HTTP = 112;
	private static final int TOPIC_VOTE_HTTP = 114;
	private static final int NOTIFY_CHANGE = 121;
	private static final int SELECT_VOTE_ENTITY = 125;

	private Context mContext;
	private DynamicDetailsEntity dde;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Handler mHandler;
	private View.OnClickListener joinCircleListener;
	/**
	 * Read each time row 0 is bound; only "1" shows the commented mark, so upCommendState notifies
	 * to redraw it.
	 */
	private String isComment;

	public DynamicDetailsAdapter(Context c, DynamicDetailsEntity dde, ImageLoader imageLoader,
			DisplayImageOptions circularOptions, DisplayImageOptions options,
			DisplayImageOptions roundOptions, Handler mHandler,
			View.OnClickListener joinCircleListener, SharedPreferences prefs, String isComment) {
		this.mContext = c;
		this.dde = dde;
		this.imageLoader = imageLoader;
		this.options = options;
		this.mHandler = mHandler;
		this.joinCircleListener = joinCircleListener;
		this.isComment = isComment;
	}

	/** Swaps the post; the caller notifies. */
	public void replaceData(DynamicDetailsEntity dde) {
		this.dde = dde;
	}

	/** "1" once the user has commented on the post. */
	public void upCommendState(String isComment) {
		this.isComment = isComment;
		notifyDataSetChanged();
	}

	/** Appends a page of comments; the caller notifies. */
	public void addMoreComment(List<CommentEntity> comments) {
		if (comments != null) {
			// Appends in place to the entity's own list, so the screen's copy of dde sees the new
			// comments too; a null page changes nothing.
			dde.getLce().addAll(comments);
		}
	}

	/** Removes the comment of adapter row k (comment k - 1); the caller notifies. */
	public void removeComment(int k) {
		// Row k maps to comment k - 1: with 3 comments, rows 1 to 3 remove indices 0 to 2, while
		// row 0 (the post) or row 4 is ignored.
		if (k > 0 && k <= dde.getLce().size()) {
			dde.getLce().remove(k - 1);
		}
	}

	@Override
	protected Object getHead() {
		return dde;
	}

	@Override
	protected List<CommentEntity> getComments() {
		return dde.getLce();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every bind sets each view it touches, so a recycled convertView shows no leftovers from
		// the row it last drew.
		if (position == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dynamic_details_adapter_body, parent, false);
			}
			bindPost(convertView);
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dynamic_details_adapter_comment, parent, false);
			}
			bindComment(convertView, position);
		}
		return convertView;
	}

	private void bindPost(View view) {
		((TextView) view.findViewById(R.id.dynamic_details_title)).setText(dde.getTitlePost());
		TextView content = (TextView) view.findViewById(R.id.dynamic_details_content);
		content.setText(dde.getContentPost());
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The screen shows the copy dialog for the post text; returning true consumes the
				// press so no click follows it.
				mHandler.sendEmptyMessage(DIALOG_SHOW_COPY);
				return true;
			}
		});

		LinearLayout photos = (LinearLayout) view.findViewById(R.id.dynamic_details_photos);
		// The body view is reused on each redraw (for example after 121), so old thumbnails are
		// removed before the current ones are added.
		photos.removeAllViews();
		// Each thumbnail is an 80dp square converted to pixels for this screen.
		int size = ScreenUtil.dip2px(80);
		for (PhotoList photo : dde.getLpe()) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photos.addView(image, new LinearLayout.LayoutParams(size, size));
			imageLoader.displayImage(photo.getPosterMinURI(), image, options);
			// As the feeds do, a tap opens the post's photos.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every thumbnail opens the same screen with the post id only, not the tapped
					// index, so the photos start from the first.
					DynamicUtil.startPhotoActivity(mContext, dde.getIdPost(), 1);
				}
			});
		}

		// As the feed rows do: the container is emptied, and shown only when the post has audio.
		LinearLayout audio = (LinearLayout) view.findViewById(R.id.dynamic_details_audio);
		// Cleared first so a reused view never holds an audio player from an earlier bind.
		audio.removeAllViews();
		if (ManyUtils.isNotEmpty(dde.getAudioPost())) {
			audio.addView(new AudioView(mContext, null, dde.getAudioPost(), dde.getAudioTime(), null,
					null, null, false));
			audio.setVisibility(View.VISIBLE);
		} else {
			audio.setVisibility(View.GONE);
		}

		LinearLayout votes = (LinearLayout) view.findViewById(R.id.dynamic_details_votes);
		votes.removeAllViews();
		for (final VoteEntity ve : dde.getLve()) {
			CheckBox box = new CheckBox(mContext);
			// For example, item "A" with percent "40%" and count 12 shows "A  40% (12)".
			box.setText(ve.getVoteItem() + "  " + ve.getVotePercent() + " (" + ve.getVoteNum()
					+ ")");
			// The box is new and has no listener yet, so this setChecked sends no 125 while
			// binding.
			box.setChecked(ve.isSelected());
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selectVote(ve, isChecked);
				}
			});
			votes.addView(box);
		}
		Button voteBtn = (Button) view.findViewById(R.id.dynamic_details_vote);
		// With no vote choices the vote button is hidden.
		voteBtn.setVisibility(dde.getLve().isEmpty() ? View.GONE : View.VISIBLE);
		voteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder ids = new StringBuilder();
				for (VoteEntity ve : dde.getLve()) {
					if (ve.isSelected()) {
						// Joins the selected choice ids with commas: choices 7 and 9 give "7,9";
						// none selected gives "".
						ids.append(ids.length() > 0 ? "," : "").append(ve.getIdVoteItem());
					}
				}
				Message msg = new Message();
				msg.what = TOPIC_VOTE_HTTP;
				Bundle bundle = new Bundle();
				bundle.putString("idVoteItem", ids.toString());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		// idCircle defaults to "", so a post whose reply names no circle counts as outside any
		// circle.
		boolean inCircle = dde.getIdCircle().length() > 0;
		Button joinBtn = (Button) view.findViewById(R.id.dynamic_details_join);
		joinBtn.setVisibility(inCircle && !"2".equals(dde.getIsJoin()) ? View.VISIBLE : View.GONE);
		// "0" shows the leave text; every other isJoin value shows the join text.
		joinBtn.setText("0".equals(dde.getIsJoin()) ? R.string.dynamic_details_adapter_leave
				: R.string.dynamic_details_adapter_join);
		// Joining or leaving goes to the screen's own listener, not through the handler.
		joinBtn.setOnClickListener(joinCircleListener);
		view.findViewById(R.id.dynamic_details_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHandler.sendEmptyMessage(SHARE_HTTP);
					}
				});
		View nextBtn = view.findViewById(R.id.dynamic_details_next);
		// The circle's next post exists only inside a circle.
		nextBtn.setVisibility(inCircle ? View.VISIBLE : View.GONE);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(OPERATION_HTTP_NEXT_PAGE);
			}
		});
		view.findViewById(R.id.dynamic_details_commented).setVisibility(
				"1".equals(isComment) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Tells the screen of the choice (125). A single-choice vote (voteType "1") keeps one choice,
	 * so the others are cleared and the rows redrawn (121).
	 */
	private void selectVote(VoteEntity ve, boolean isSelected) {
		// The flag is set before sending, so the vote button and the screen both read the new
		// choice.
		ve.setSelected(isSelected);
		Message msg = new Message();
		msg.what = SELECT_VOTE_ENTITY;
		Bundle bundle = new Bundle();
		// The receiver must read these exact key strings.
		bundle.putSerializable("vote_entitiy", ve);
		bundle.putBoolean("vote_item_isselected", isSelected);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		// Single-choice case: checking B while A is checked sends 125 for B, clears A in the model
		// only (no 125 for A), then sends 121 so the redraw unchecks A's box. Unchecking sends
		// only 125.
		if (isSelected && "1".equals(dde.getVoteType())) {
			for (VoteEntity other : dde.getLve()) {
				if (other != ve) {
					other.setSelected(false);
				}
			}
			mHandler.sendEmptyMessage(NOTIFY_CHANGE);
		}
	}

	private void bindComment(View view, final int position) {
		// position must be between 1 and the comment count; row 0 is the post.
		final CommentEntity comment = dde.getLce().get(position - 1);
		((TextView) view.findViewById(R.id.dynamic_details_comment_content)).setText(
				comment.getCommContent());
		((TextView) view.findViewById(R.id.dynamic_details_comment_time)).setText(
				Time.compareTime(comment.getTimestamp()));
		view.findViewById(R.id.dynamic_details_comment_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = OPERATION_HTTP_SUPPORT;
						Bundle bundle = new Bundle();
						bundle.putString("commentId", comment.getIdComments());
						bundle.putString("commentToken", comment.getCodeUser());
						// The adapter row, not the list index, which is the form removeComment
						// expects.
						bundle.putInt("delCommentIndex", position);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				});
	}
}
