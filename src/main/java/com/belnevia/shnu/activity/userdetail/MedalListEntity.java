/*
 * Turns a JSON array of medal records into a list of entities holding three URL strings each.
 * getMedalList creates fresh entities through the setters; of the three fields, only url can be
 * read back.
 */
package com.belnevia.shnu.activity.userdetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalListEntity implements Serializable{
    private String urlLlogo;
    private String urlSlogo;
    private String url;

    /**
     * Throws JSONException when jsonPoint is missing or is not an array, or when an element is not
     * an object; an empty array yields an empty list.
     */
    public List<MedalListEntity> getMedalList(JSONObject json, String jsonPoint) throws JSONException {
        List<MedalListEntity> medals = new ArrayList<MedalListEntity>();
        JSONArray medalArray = json.getJSONArray(jsonPoint);
        for (int i = 0, size = medalArray.length(); i < size; i++) {
            JSONObject jo = medalArray.getJSONObject(i);
            MedalListEntity medal = new MedalListEntity();
            // isNull is true for both an absent key and a JSON null, so such fields become ""
            // instead of throwing.
            medal.setUrlLlogo(jo.isNull("urlLlogo") ? "" : jo.getString("urlLlogo"));
            medal.setUrlSlogo(jo.isNull("urlSlogo") ? "" : jo.getString("urlSlogo"));
            medal.setUrl(jo.isNull("url") ? "" : jo.getString("url"));
            medals.add(medal);
        }
        return medals;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlSlogo(String urlSlogo) {
        this.urlSlogo = urlSlogo;
    }

    public void setUrlLlogo(String urlLlogo) {
        this.urlLlogo = urlLlogo;
    }
}
