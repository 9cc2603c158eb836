package com.belnevia.shnu.activity.usercenter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-centre header: name, counts, grade and points. Kept in the local cache, so it is
 * Serializable.
 */
public class UserCenterEntity implements Serializable {

	private String nameUser = "";
	private String attentionCount = "";
	private String fanCount = "";
	private String postCount = "";
	private String commentCount = "";
	private String grade = "";
	private String userPhoto = "";
	private String codeSex = "";
	private String point = "";
	private String nextPoint = "";

	/**
	 * Fills this entity from the reply of /sid/userCenterService/vid/index and returns it. The
	 * keys are the field names: nameUser, attentionCount, fanCount, postCount, commentCount, grade,
	 * userPhoto (image address), codeSex ("2" female), point and nextPoint (integer texts). A
	 * missing or null key gives "".
	 */
	public UserCenterEntity setAll(JSONObject jo) throws JSONException {
		this.nameUser = jo.isNull("nameUser") ? "" : jo.getString("nameUser");
		this.attentionCount = jo.isNull("attentionCount") ? "" : jo.getString("attentionCount");
		this.fanCount = jo.isNull("fanCount") ? "" : jo.getString("fanCount");
		this.postCount = jo.isNull("postCount") ? "" : jo.getString("postCount");
		this.commentCount = jo.isNull("commentCount") ? "" : jo.getString("commentCount");
		this.grade = jo.isNull("grade") ? "" : jo.getString("grade");
		this.userPhoto = jo.isNull("userPhoto") ? "" : jo.getString("userPhoto");
		this.codeSex = jo.isNull("codeSex") ? "" : jo.getString("codeSex");
		this.point = jo.isNull("point") ? "" : jo.getString("point");
		this.nextPoint = jo.isNull("nextPoint") ? "" : jo.getString("nextPoint");
		return this;
	}

	public String getNameUser() {
		return nameUser;
	}

	public String getAttentionCount() {
		return attentionCount;
	}

	public String getFanCount() {
		return fanCount;
	}

	public String getPostCount() {
		return postCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getGrade() {
		return grade;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public String getPoint() {
		return point;
	}

	public String getNextPoint() {
		return nextPoint;
	}
}
