package com.belnevia.shnu.activity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circle of mine on the my-circles tab. showFlag shows the row's badge whatever the flags say.
 * Lists of it go into the local cache, so it is Serializable.
 */
public class GroupHomeEntity implements Serializable {

	private String idCircle = "";
	private String nameCircle = "";
	private String imageCircle = "";
	private String circleDescrip = "";
	private String circlePostNum = "";
	private String circleEssenceNum = "";
	private String circleMemberNum = "";
	private String typeCircle = "";
	private String flagNoRead = "";
	private String flagNewFeed = "";
	private boolean showFlag;

	/**
	 * Reads the circles of /sid/circleService/vid/newIndex: one entity per element of the array
	 * under key, in order. Each element's keys are the field names: idCircle, nameCircle,
	 * imageCircle, circleDescrip, circlePostNum, circleEssenceNum, circleMemberNum, typeCircle ("1"
	 * or "3" the user manages it), flagNoRead ("0" unread messages) and flagNewFeed ("1" new posts).
	 * A missing or null key gives "". Throws JSONException when key holds no array.
	 */
	public List<GroupHomeEntity> getHomePageData(String key, JSONObject json)
			throws JSONException {
		List<GroupHomeEntity> list = new ArrayList<GroupHomeEntity>();
		JSONArray jsa = json.getJSONArray(key);
		for (int i = 0, size = jsa.length(); i < size; i++) {
			JSONObject jo = jsa.getJSONObject(i);
			GroupHomeEntity entity = new GroupHomeEntity();
			entity.idCircle = jo.isNull("idCircle") ? "" : jo.getString("idCircle");
			entity.nameCircle = jo.isNull("nameCircle") ? "" : jo.getString("nameCircle");
			entity.imageCircle = jo.isNull("imageCircle") ? "" : jo.getString("imageCircle");
			entity.circleDescrip = jo.isNull("circleDescrip") ? "" : jo.getString("circleDescrip");
			entity.circlePostNum = jo.isNull("circlePostNum") ? "" : jo.getString("circlePostNum");
			entity.circleEssenceNum = jo.isNull("circleEssenceNum") ? "" : jo.getString("circleEssenceNum");
			entity.circleMemberNum = jo.isNull("circleMemberNum") ? "" : jo.getString("circleMemberNum");
			entity.typeCircle = jo.isNull("typeCircle") ? "" : jo.getString("typeCircle");
			entity.flagNoRead = jo.isNull("flagNoRead") ? "" : jo.getString("flagNoRead");
			entity.flagNewFeed = jo.isNull("flagNewFeed") ? "" : jo.getString("flagNewFeed");
			list.add(entity);
		}
		return list;
	}

	/**
	 * Reads the new-post flags of /sid/circleService/vid/getCircleFlagNewFeed: per element of the
	 * array under key, only idCircle and flagNewFeed. A missing or null key gives "".
	 */
	public List<GroupHomeEntity> getHomePageData(JSONObject json, String key)
			throws JSONException {
		List<GroupHomeEntity> list = new ArrayList<GroupHomeEntity>();
		JSONArray jsa = json.getJSONArray(key);
		for (int i = 0, size = jsa.length(); i < size; i++) {
			JSONObject jo = jsa.getJSONObject(i);
			GroupHomeEntity entity = new GroupHomeEntity();
			entity.idCircle = jo.isNull("idCircle") ? "" : jo.getString("idCircle");
			entity.flagNewFeed = jo.isNull("flagNewFeed") ? "" : jo.getString("flagNewFeed");
			list.add(entity);
		}
		return list;
	}

	public String getIdCircle() {
		return idCircle;
	}

	public String getNameCircle() {
		return nameCircle;
	}

	public String getImageCircle() {
		return imageCircle;
	}

	public String getCircleDescrip() {
		return circleDescrip;
	}

	public String getCirclePostNum() {
		return circlePostNum;
	}

	public String getCircleEssenceNum() {
		return circleEssenceNum;
	}

	public String getCircleMemberNum() {
		return circleMemberNum;
	}

	public String getTypeCircle() {
		return typeCircle;
	}

	public String getFlagNoRead() {
		return flagNoRead;
	}

	public void setFlagNoRead(String flagNoRead) {
		this.flagNoRead = flagNoRead;
	}

	public String getFlagNewFeed() {
		return flagNewFeed;
	}

	public void setFlagNewFeed(String flagNewFeed) {
		this.flagNewFeed = flagNewFeed;
	}

	public boolean isShowFlag() {
		return showFlag;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}
}
