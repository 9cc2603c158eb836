/*
 * Reads the splash image URL from a splash reply, returning "" when path is missing, null or
 * unreadable so callers can test the length.
 */
package com.belnevia.shnu.activity.main;

import org.json.JSONObject;

public class SplashAndMainUtil {



	public static String splashImagePath(JSONObject json){
		String imagePath="";
		try {
		
			if (json.isNull("path")) {
				imagePath = "";
			} else {
				imagePath = json.getString("path");
			}

		} catch (Exception e) {
			e.printStackTrace();	
		}
		
		return imagePath;
	}
	
	

	
}
