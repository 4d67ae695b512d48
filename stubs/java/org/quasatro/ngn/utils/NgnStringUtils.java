// Stand-in for the native SIP/media stack (NGN): string helpers.
package org.quasatro.ngn.utils;

public class NgnStringUtils {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
