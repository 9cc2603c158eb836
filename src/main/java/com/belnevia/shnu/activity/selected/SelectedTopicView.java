/*
 * Builds the header view once from an already parsed topic; later changes to the comment count or
 * list reach it only through its two public fields, which the owner updates.
 */
package com.belnevia.shnu.activity.selected;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.selected.domain.SelectedTopicEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The head of a topic's list: the topic (title, poster, content), then the comment section title with the comment count, shown while the
 * topic has comments. SelectedTopicActivity updates commentNumberTV and commentLayout as comments
 * come and go.
 */
public class SelectedTopicView extends LinearLayout {

	public TextView commentNumberTV;
	public View commentLayout;

	public SelectedTopicView(Context context, AttributeSet attrs, SelectedTopicEntity entity,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated with this view as parent and attached, so the layout's children are found on
		// this view directly.
		LayoutInflater.from(context).inflate(R.layout.selected_topic_view, this, true);
		((TextView) findViewById(R.id.selected_topic_title)).setText(entity.getTitle());
		((TextView) findViewById(R.id.selected_topic_content)).setText(entity.getContent());
		ImageView poster = (ImageView) findViewById(R.id.selected_topic_poster);
		// An empty poster URL hides the image slot instead of leaving a blank space.
		if (entity.getImagePoster().length() > 0) {
			imageLoader.displayImage(entity.getImagePoster(), poster, options);
		} else {
			poster.setVisibility(View.GONE);
		}
		commentLayout = findViewById(R.id.selected_topic_comment_layout);
		commentNumberTV = (TextView) findViewById(R.id.selected_topic_comment_number);
		// numComment is put into the comment_section format as text and rendered as HTML.
		commentNumberTV.setText(Html.fromHtml(String.format(
				context.getString(R.string.comment_section), entity.getNumComment())));
		// Visibility follows the list, not the count: a count of "5" with an empty first page
		// still hides the section.
		commentLayout.setVisibility(entity.getCommentList() != null
				&& entity.getCommentList().size() > 0 ? View.VISIBLE : View.GONE);
	}
}
