/*
 * Tells whether a string is null or holds only characters that trim removes.
 */
package com.dorvonor.gz.http_wmmp.utils;

public class StringUtil_httpwmmp {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
