/*
 * Provides a string check that treats null and empty alike.
 */
package org.quasatro.utils;

public class StringUtils {
	/**
	 * True for any non-null string longer than zero, whitespace-only ones included.
	 */
	public static boolean isNotBlank(String str) {
		return str != null && str.length() != 0;
	}
}
