package com.belnevia.shnu.constants;

import com.belnevia.shnu.util.ConstantsActivities;

/**
 * Process-wide values shared by the screens through Constants; the toast and institute dialog
 * helpers come from ConstantsActivities.
 */
public class MyConstants extends ConstantsActivities {
	/** Favourites and joined activities added during this run. */
	public static int COLLECT_NO = 0;
	public static int MOVEMENT_NO = 0;

	/** Last located position and its address. */
	public static double LATITUDE = 0;
	public static double LONGITUDE = 0;
	public static String NOW_ADDRESS = "";

	/** The user's profile as edited in this run. */
	public static String USERNAME = "";
	public static String USERNOTE = "";
	public static String USERSCHOOL = "";
	public static String USERSEX = "";
	public static String USERIMAGEHEADURL = "";

	public static int fansNum = 0;
	public static int currentTab = 3;
	public static boolean isFirst = true;
	public static boolean refreshCircleHomePage = false;
	/** Post type passed to the post screen opened from a peek. */
	public static String postType = "";
}
