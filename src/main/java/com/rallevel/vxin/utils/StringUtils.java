package com.rallevel.vxin.utils;

/**
 * Short string checks; the shared ones are handed on to StringUtil.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return StringUtil.isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean isNumeric(String str) {
		return StringUtil.isNum(str);
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The value of the named parameter in a URL's query ("a=1&b=2"), or "" when absent.
	 */
	public static String getUrlParamVal(String url, String name) {
		if (isEmpty(url) || isEmpty(name)) {
			return "";
		}
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : url;
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return pair.substring(eq + 1);
			}
		}
		return "";
	}
}
