/*
 * Typed reads and writes on one private preferences file. Every call looks the file up by name, so
 * callers need only a Context.
 */
package com.dorvonor.gz.http_wmmp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the http_wmmp client, kept in the file "httpwmmp_preferences"
 * (the SIP keep-alive reads the same file).
 */
public class SharedPreferencesUtil_httpwmmp {

	public static final String PREFERENCE_NAME = "httpwmmp_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as the empty string.
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk before returning, so the value is stored once putString returns.
		// On the main thread, this blocks for the write; the other put methods work the same way.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
