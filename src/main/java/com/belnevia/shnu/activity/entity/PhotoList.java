package com.belnevia.shnu.activity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One photo of a user or a post.
 */
public class PhotoList implements Serializable {

	private String posterMinURI = "";
	private String posterURI = "";

	/**
	 * Reads the photos under key: one entity per element, with the keys posterMinURI (the small
	 * image) and posterURI (the full image). A missing or null key gives "". Throws JSONException
	 * when key holds no array.
	 */
	public static List<PhotoList> getPhotoList(JSONObject json, String key)
			throws JSONException {
		List<PhotoList> list = new ArrayList<PhotoList>();
		JSONArray jsa = json.getJSONArray(key);
		for (int i = 0, size = jsa.length(); i < size; i++) {
			JSONObject jo = jsa.getJSONObject(i);
			PhotoList photo = new PhotoList();
			photo.posterMinURI = jo.isNull("posterMinURI") ? "" : jo.getString("posterMinURI");
			photo.posterURI = jo.isNull("posterURI") ? "" : jo.getString("posterURI");
			list.add(photo);
		}
		return list;
	}

	public String getPosterMinURI() {
		return posterMinURI;
	}

	public String getPosterURI() {
		return posterURI;
	}
}
