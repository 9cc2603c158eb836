package com.belnevia.shnu.activity.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity on the activity list.
 */
public class MovementEntity {

	private String idActivity = "";
	private String imagePoster = "";
	private String flagOfficial = "";
	private String titleActivity = "";
	private String nameLocation = "";
	private String nameActivitytype = "";
	private String numParticipant = "";
	private String state = "";
	private String statActivity = "";

	/**
	 * Reads the activities of /sid/activityService/vid/activityList: one entity per element of
	 * the array under key, in order. Each element's keys are the field names: idActivity,
	 * imagePoster (image address, "" none), flagOfficial ("1" official), titleActivity,
	 * nameLocation, nameActivitytype, numParticipant, state ("0" not started, "1" running, "2"
	 * ended) and statActivity ("0" open, "1" closed). A missing or null key gives "". Throws
	 * JSONException when key holds no array.
	 */
	public static List<MovementEntity> getMovementList(JSONObject json, String key)
			throws JSONException {
		List<MovementEntity> list = new ArrayList<MovementEntity>();
		JSONArray jsa = json.getJSONArray(key);
		for (int i = 0, size = jsa.length(); i < size; i++) {
			JSONObject jo = jsa.getJSONObject(i);
			MovementEntity entity = new MovementEntity();
			entity.idActivity = jo.isNull("idActivity") ? "" : jo.getString("idActivity");
			entity.imagePoster = jo.isNull("imagePoster") ? "" : jo.getString("imagePoster");
			entity.flagOfficial = jo.isNull("flagOfficial") ? "" : jo.getString("flagOfficial");
			entity.titleActivity = jo.isNull("titleActivity") ? "" : jo.getString("titleActivity");
			entity.nameLocation = jo.isNull("nameLocation") ? "" : jo.getString("nameLocation");
			entity.nameActivitytype = jo.isNull("nameActivitytype") ? "" : jo.getString("nameActivitytype");
			entity.numParticipant = jo.isNull("numParticipant") ? "" : jo.getString("numParticipant");
			entity.state = jo.isNull("state") ? "" : jo.getString("state");
			entity.statActivity = jo.isNull("statActivity") ? "" : jo.getString("statActivity");
			list.add(entity);
		}
		return list;
	}

	public String getIdActivity() {
		return idActivity;
	}

	public String getImagePoster() {
		return imagePoster;
	}

	public String getFlagOfficial() {
		return flagOfficial;
	}

	public String getTitleActivity() {
		return titleActivity;
	}

	public String getNameLocation() {
		return nameLocation;
	}

	public String getNameActivitytype() {
		return nameActivitytype;
	}

	public String getNumParticipant() {
		return numParticipant;
	}

	public String getState() {
		return state;
	}

	public String getStatActivity() {
		return statActivity;
	}
}
