package com.belnevia.shnu.activity.selected.json;

import com.belnevia.shnu.activity.selected.domain.SelectedTopicEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply of /sid/subjectService/vid/details. Keys read:
 * <ul>
 * <li>title, content, imagePoster: the topic itself (imagePoster an image URL);</li>
 * <li>isFavorite: "1" the user collected the topic, else "0";</li>
 * <li>isComment: "1" the user commented on it, else "0";</li>
 * <li>numComment: the number of comments as integer text;</li>
 * <li>nextCommentPage: request path of the next comment page, "" or null when there is none;</li>
 * <li>commentList: the first page of comments, keyed as in {@link SelectedTopicMoreCommentJson}.</li>
 * </ul>
 * A missing or null key gives "" or an empty list.
 */
public class SelectedTopicJson {

	/**
	 * Never returns null and throws nothing; a reply that is not a JSON object gives a topic with
	 * no comments.
	 */
	public SelectedTopicEntity parseJson(String data) {
		SelectedTopicEntity entity = new SelectedTopicEntity();
		try {
			JSONObject json = new JSONObject(data);
			entity.setTitle(json.isNull("title") ? "" : json.getString("title"));
			entity.setContent(json.isNull("content") ? "" : json.getString("content"));
			entity.setImagePoster(json.isNull("imagePoster") ? "" : json.getString("imagePoster"));
			entity.setIsFavorite(json.isNull("isFavorite") ? "" : json
					.getString("isFavorite"));
			entity.setIsComment(json.isNull("isComment") ? "" : json
					.getString("isComment"));
			entity.setNumComment(json.isNull("numComment") ? "" : json
					.getString("numComment"));
			entity.setNextCommentPage(json.isNull("nextCommentPage") ? ""
					: json.getString("nextCommentPage"));
			entity.setCommentList(SelectedTopicMoreCommentJson.getCommentList(
					json, "commentList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
