package com.belnevia.shnu.util;

/**
 * Addresses the app builds itself.
 */
public class UrlConfig {

	/**
	 * The picture of an identity-platform avatar, as a file of the app's file service
	 * (BACKEND_URL/file/&lt;name&gt;/).
	 */
	public static String getUserAvatarUrl(long avatarId) {
		return BaseApplication.getInstance().getHttpConfig().getBaseUrl() + "/file/avatar"
				+ avatarId + ".png/";
	}
}
