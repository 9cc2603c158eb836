package com.belnevia.shnu.activity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.entity.DynamicAtEntity;
import com.belnevia.shnu.activity.entity.DynamicCircleEntity;
import com.belnevia.shnu.activity.entity.DynamicFriendRecommendEntity;
import com.belnevia.shnu.activity.entity.DynamicMessageEntity;
import com.belnevia.shnu.activity.entity.DynamicMovementEntity;
import com.belnevia.shnu.activity.entity.DynamicNestEntity;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.entity.PhotoList;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.main.HomePageActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the pages a feed row links to, reads the feed and post replies, and builds the feed
 * requests.
 * <p>
 * Reply keys: every entity is read from a JSON object whose keys are the entity's field names (a
 * missing key keeps the field's default, a null one gives ""); a list field is an array of such
 * objects. So a user is {codeUser, nameUser, iconUser, codeSex, userCertifyUrl}, the ad
 * (/sid/feedService/vid/adImage) {image, url, type}, and the post details
 * (/sid/postService/vid/postInfo, circlePost) are the DynamicDetailsEntity fields with the
 * comments under "commentList" (idComments, codeUser, commContent, idPost, idComment, timestamp),
 * the vote choices under "voteList" (idVoteItem, voteItem, votePercent, voteNum) and the photos
 * under "photoList" (posterMinURI, posterURI). A page of more comments holds "moreComments" (the
 * next page's path, "" when none) and its comments under "commentList".
 * <p>
 * Feed requests: GET /sid/feedService/vid/schoolFeed (scope 0, the campus),
 * /sid/feedService/vid/attentionFeed (scope 1, the users I follow) and
 * /sid/feedService/vid/myFeed (scope 2, mine) and /sid/feedService/vid/userFeed (scope 3, the
 * acts of the user named by the parameter codeUser), each with the parameters action and timestamp:
 * action=pre&timestamp=0 asks for the newest page, action=pre&timestamp=T for the rows newer than
 * T, action=more&timestamp=T for a page of the rows older than T; rows come newest first. T is the
 * timestamp (milliseconds) of the anchor row. The reply holds the rows under "list"; each row is
 * one object with "feedType" (an int) and the fields of the entity that type shows, side by side:
 * DynamicCircleEntity for 101-103, 113, 201-203 (its circles under "lce"),
 * DynamicFriendRecommendEntity for 104, 112, 204 (its users under "lue"), DynamicNestEntity for
 * 105, 205, 212, 402 and 302, DynamicMessageEntity for 106, 107, 206, 207, 401 (users under
 * "atList" and "joinList", vote choices under "voteList"), DynamicMovementEntity for 108, 110, 111,
 * 117, 208, 210, 211, 213 and DynamicAtEntity for 115, 116, 403-406. The circles' posts
 * (/sid/circleService/vid/myCirclePosts) use the same rows under "postList".
 */
public class DynamicUtil {

	private static final String[] FEED_PATHS = { "/sid/feedService/vid/schoolFeed",
			"/sid/feedService/vid/attentionFeed", "/sid/feedService/vid/myFeed",
			"/sid/feedService/vid/userFeed" };

	/**
	 * Opens the page of the user codeUser.
	 */
	public static void startActivity(Context context, String codeUser) {
		startActivity(context, codeUser, "", "");
	}

	/**
	 * Opens the page of the user codeUser; source and idObject tell where the link came from, as
	 * for ManyUtils.toActivity.
	 */
	public static void startActivity(Context context, String codeUser, String source,
			String idObject) {
		Intent intent = new Intent(context, HomePageActivity.class);
		intent.putExtra("codeUser", codeUser);
		intent.putExtra("source", source);
		intent.putExtra("idObject", idObject);
		open(context, intent);
	}

	public static void startCircleActivity(Context context, String idCircle) {
		Intent intent = new Intent(context, GroupDetailActivity.class);
		intent.putExtra("idCircle", idCircle);
		open(context, intent);
	}

	public static void startMovementActivity(Context context, String idActivity) {
		Intent intent = new Intent(context, MovementDetailActivity.class);
		intent.putExtra("idActivity", idActivity);
		open(context, intent);
	}

	/**
	 * Opens the photos of the post idPost; type goes to the photo screen as the extra "type".
	 */
	public static void startPhotoActivity(Context context, String idPost, int type) {
		Intent intent = new Intent(context, PhotoActivity.class);
		intent.putExtra("idPost", idPost);
		intent.putExtra("type", type);
		open(context, intent);
	}

	private static void open(Context context, Intent intent) {
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}

	public static UserEntity resolveUser(JSONObject json) throws JSONException {
		return fill(new UserEntity(), json);
	}

	public static ADEntity resolveAD(JSONObject json) throws JSONException {
		return fill(new ADEntity(), json);
	}

	public static DynamicDetailsEntity resolveDynamicDetails(JSONObject json)
			throws JSONException {
		DynamicDetailsEntity dde = fill(new DynamicDetailsEntity(), json);
		dde.setLce(comments(json));
		dde.setLve((List) list(json.optJSONArray("voteList"), VoteEntity.class));
		dde.setLpe((List) list(json.optJSONArray("photoList"), PhotoList.class));
		for (CommentEntity comment : dde.getLce()) {
			if (comment.getIdPost().length() == 0) {
				comment.setIdPost(dde.getIdPost());
			}
		}
		return dde;
	}

	/**
	 * The comments of a more-comments page that are not among existing yet, each marked with
	 * idPost when the reply names no post. existing is left as it is.
	 */
	public static List<CommentEntity> resolveMoreCommentList(JSONObject json, String idPost,
			List<CommentEntity> existing) throws JSONException {
		Set<String> shown = new HashSet<String>();
		if (existing != null) {
			for (CommentEntity comment : existing) {
				shown.add(comment.getIdComments() + "/" + comment.getIdComment());
			}
		}
		List<CommentEntity> more = new ArrayList<CommentEntity>();
		for (CommentEntity comment : comments(json)) {
			if (!shown.add(comment.getIdComments() + "/" + comment.getIdComment())) {
				continue;
			}
			if (comment.getIdPost().length() == 0) {
				comment.setIdPost(idPost);
			}
			more.add(comment);
		}
		return more;
	}

	private static List<CommentEntity> comments(JSONObject json) throws JSONException {
		return (List) list(json.optJSONArray("commentList"), CommentEntity.class);
	}

	/**
	 * Every row under key, also those of a feed type no screen draws; never null.
	 */
	public static List<DynamicParentEntity> resolveDynamicList(JSONObject json, String key)
			throws JSONException {
		return resolveDynamicList(json, key, true);
	}

	/**
	 * The rows under key; with keepUnknown false, rows of a feed type no screen draws are left
	 * out. Never null.
	 */
	public static List<DynamicParentEntity> resolveDynamicList(JSONObject json, String key,
			boolean keepUnknown) throws JSONException {
		List<DynamicParentEntity> rows = new ArrayList<DynamicParentEntity>();
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			DynamicParentEntity row = new DynamicParentEntity();
			row.setFeedType(item.optInt("feedType"));
			switch (row.getFeedType()) {
			case 101: case 102: case 103: case 113: case 201: case 202: case 203:
				row.setDynamicCircleEntity(fill(new DynamicCircleEntity(), item));
				break;
			case 104: case 112: case 204:
				row.setDynamicFREntity(fill(new DynamicFriendRecommendEntity(), item));
				break;
			case 105: case 205: case 212: case 402:
				row.setDynamicNestEntity(fill(new DynamicNestEntity(), item));
				break;
			case 106: case 107: case 206: case 207: case 401:
				row.setDynamicMessageEntity(fill(new DynamicMessageEntity(), item));
				break;
			case 108: case 110: case 111: case 117: case 208: case 210: case 211: case 213:
				row.setDynamicMovementEntity(fill(new DynamicMovementEntity(), item));
				break;
			case 115: case 116: case 403: case 404: case 405: case 406:
				row.setDynamicAtEntity(fill(new DynamicAtEntity(), item));
				break;
			case 302:
				row.setDynamicCommentEntity(fill(new DynamicNestEntity(), item));
				break;
			default:
				if (!keepUnknown) {
					continue;
				}
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The feed request of scope (0 campus, 1 followed users, 2 mine, 3 a user's) for action (0 first load, 1
	 * older than anchor, 2 newer than anchor, 3 refresh); anchor may be null.
	 */
	public static String appendRequestUrl(int scope, int action, DynamicParentEntity anchor) {
		return appendRequestUrl(FEED_PATHS[scope >= 0 && scope < FEED_PATHS.length ? scope : 0], action, anchor);
	}

	/** The request of path (another list of feed rows, e.g. a circle's posts) for action, as above. */
	public static String appendRequestUrl(String path, int action, DynamicParentEntity anchor) {
		String timestamp = "0";
		if ((action == 1 || action == 2) && anchor != null) {
			timestamp = timestampOf(anchor);
		}
		return path + "?action=" + (action == 1 ? "more" : "pre") + "&timestamp=" + timestamp;
	}

	private static String timestampOf(DynamicParentEntity row) {
		String timestamp = null;
		if (row.getDynamicCircleEntity() != null) {
			timestamp = row.getDynamicCircleEntity().getTimestamp();
		} else if (row.getDynamicFREntity() != null) {
			timestamp = row.getDynamicFREntity().getTimestamp();
		} else if (row.getDynamicNestEntity() != null) {
			timestamp = row.getDynamicNestEntity().getTimestamp();
		} else if (row.getDynamicMessageEntity() != null) {
			timestamp = row.getDynamicMessageEntity().getTimestamp();
		} else if (row.getDynamicMovementEntity() != null) {
			timestamp = row.getDynamicMovementEntity().getTimestamp();
		} else if (row.getDynamicAtEntity() != null) {
			timestamp = row.getDynamicAtEntity().getTimestamp();
		} else if (row.getDynamicCommentEntity() != null) {
			timestamp = row.getDynamicCommentEntity().getTimestamp();
		}
		return timestamp == null || timestamp.length() == 0 ? "0" : timestamp;
	}

	/**
	 * Sets each field of entity from the key of its name: String (null gives ""), int, boolean,
	 * and List fields from arrays of objects of the list's element class.
	 */
	private static <T> T fill(T entity, JSONObject json) throws JSONException {
		for (Class<?> c = entity.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				String key = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !json.has(key)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				try {
					if (type == String.class) {
						field.set(entity, json.isNull(key) ? "" : json.getString(key));
					} else if (type == int.class) {
						field.setInt(entity, json.optInt(key));
					} else if (type == boolean.class) {
						field.setBoolean(entity, json.optBoolean(key));
					} else if (type == List.class) {
						Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType())
								.getActualTypeArguments()[0];
						field.set(entity, list(json.optJSONArray(key), element));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return entity;
	}

	private static List<Object> list(JSONArray array, Class<?> element) throws JSONException {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; array != null && i < array.length(); i++) {
			try {
				items.add(fill(element.getDeclaredConstructor().newInstance(),
						array.getJSONObject(i)));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return items;
	}
}
