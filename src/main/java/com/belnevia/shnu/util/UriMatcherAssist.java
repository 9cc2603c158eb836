package com.belnevia.shnu.util;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

/**
 * Maps a launch Uri (content of the app's own authority, the package name) to the screen
 * MainActivity opens: 7 picks refreshed, 8 find friends, 6 paper plane.
 */
public class UriMatcherAssist {

	public static int toMatcher(Context context, Uri uri) {
		if (uri == null) {
			return UriMatcher.NO_MATCH;
		}
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		String authority = context.getPackageName();
		matcher.addURI(authority, "choiceness", 7);
		matcher.addURI(authority, "findfriends", 8);
		matcher.addURI(authority, "paperplane", 6);
		return matcher.match(uri);
	}
}
