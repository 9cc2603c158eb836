/*
 * Holds app-wide mutable static state: an activity level, a debug flag, a shared activity list and
 * an image path string.
 */
package com.belnevia.shnu.util;

import android.app.Activity;
import android.os.Environment;

import com.belnevia.shnu.constants.MyConstants;

import java.util.ArrayList;
import java.util.List;

public class Constants extends MyConstants{
	public static int ACTIVITY_LEVEL = 3;
	public static boolean debug = true;
    public static final List<Activity> activityList = new ArrayList<Activity>();
    /**
     * Resolved once when the class loads.
     */
    public final static String MOBILE_TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/shnuorg/dcim/";

    public static String strImgPath = "";

}
