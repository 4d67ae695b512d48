package com.b.a.a.cache;

import android.util.Log;

/**
 * Debug log of the contact engine.
 */
public class LogUtil {

	private static final String TAG = "contact";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
