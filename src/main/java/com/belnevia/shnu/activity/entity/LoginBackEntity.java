package com.belnevia.shnu.activity.entity;

/**
 * Reply of /sns/smcp/isBound, filled by Gson: the field names are the reply keys isBound ("1" the
 * platform user is bound), token, codeUser and key.
 */
public class LoginBackEntity {

	private String isBound = "";
	private String token = "";
	private String codeUser = "";
	private String key = "";

	public String getIsBound() {
		return isBound;
	}

	public String getToken() {
		return token;
	}

	public String getCodeUser() {
		return codeUser;
	}

	public String getKey() {
		return key;
	}
}
