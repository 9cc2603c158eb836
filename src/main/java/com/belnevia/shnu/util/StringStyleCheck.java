package com.belnevia.shnu.util;

import java.util.regex.Pattern;

public class StringStyleCheck {

	/**
	 * True when the whole of str matches regex.
	 */
	public static boolean checkStringStyle(String str, String regex) {
		return str != null && Pattern.compile(regex).matcher(str).matches();
	}
}
