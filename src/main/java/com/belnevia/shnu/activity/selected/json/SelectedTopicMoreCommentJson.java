package com.belnevia.shnu.activity.selected.json;

import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.selected.domain.SelectedTopicMoreComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply of /sid/subjectService/vid/moreComments. Keys read:
 * <ul>
 * <li>nextPage: request path of the page after this one, "" or null when there is none;</li>
 * <li>commentList: array of comments, each with idComment (the comment: deleted, reported and
 * answered by it), idComments (the first comment of its thread), codeUser (its author),
 * commContent, idPost and timestamp (the paging cursor).</li>
 * </ul>
 * A missing or null key gives "" or an empty list.
 */
public class SelectedTopicMoreCommentJson {

	/**
	 * Never returns null and throws nothing: the topic screen parses error replies too, so a
	 * reply that is not a JSON object gives an empty page.
	 */
	public SelectedTopicMoreComment parseJson(String data) {
		SelectedTopicMoreComment moreComment = new SelectedTopicMoreComment();
		try {
			JSONObject json = new JSONObject(data);
			moreComment.setNextPage(json.isNull("nextPage") ? "" : json
					.getString("nextPage"));
			moreComment.setMoreCommentList(getCommentList(json, "commentList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return moreComment;
	}

	/** The comments of the array under key; an empty list when the key is missing or null. */
	static List<CommentEntity> getCommentList(JSONObject json, String key)
			throws JSONException {
		List<CommentEntity> list = new ArrayList<CommentEntity>();
		if (json.isNull(key)) {
			return list;
		}
		JSONArray jsa = json.getJSONArray(key);
		for (int i = 0, size = jsa.length(); i < size; i++) {
			JSONObject jo = jsa.getJSONObject(i);
			CommentEntity comment = new CommentEntity();
			comment.setIdComments(jo.isNull("idComments") ? "" : jo.getString("idComments"));
			comment.setCodeUser(jo.isNull("codeUser") ? "" : jo.getString("codeUser"));
			comment.setCommContent(jo.isNull("commContent") ? "" : jo.getString("commContent"));
			comment.setIdPost(jo.isNull("idPost") ? "" : jo.getString("idPost"));
			comment.setIdComment(jo.isNull("idComment") ? "" : jo.getString("idComment"));
			comment.setTimestamp(jo.isNull("timestamp") ? "" : jo.getString("timestamp"));
			list.add(comment);
		}
		return list;
	}
}
