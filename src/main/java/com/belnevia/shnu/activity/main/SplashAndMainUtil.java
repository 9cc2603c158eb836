package com.belnevia.shnu.activity.main;

import org.json.JSONObject;

public class SplashAndMainUtil {



	public static String splashImagePath(JSONObject json){
		String imagePaht="";
		try {
		
			if (json.isNull("path")) {
				imagePaht = "";
			} else {
				imagePaht = json.getString("path");
			}

		} catch (Exception e) {
			e.printStackTrace();	
		}
		
		return imagePaht;
	}
	
	

	
}
