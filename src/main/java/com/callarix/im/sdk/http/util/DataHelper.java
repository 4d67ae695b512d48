package com.callarix.im.sdk.http.util;

public class DataHelper {

	/**
	 * The text without any white space (blanks, tabs, line breaks), as the check code is computed on it.
	 */
	public static String getStrNoBlank(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("\\s", "");
	}
}
