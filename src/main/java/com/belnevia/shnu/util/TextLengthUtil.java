package com.belnevia.shnu.util;

public class TextLengthUtil {

	/**
	 * Length in Chinese characters: each double-byte char counts 1, each two single-byte chars
	 * count 1 (an odd one left over counts 1), as ManyUtils.count measures nicknames.
	 */
	public static int count(String str) {
		int doubleC = str.replaceAll("[\\x00-\\xff]", "").length();
		int singleC = str.length() - doubleC;
		return doubleC + (singleC + 1) / 2;
	}
}
