/*
 * Static helpers read and write typed values in one private preferences file, and each write
 * commits synchronously and returns whether it succeeded. The search history is kept under a
 * single key as the text of a JSON array. putToSearchHistory reads it through getSearchHistory,
 * edits the list and writes it back, so both methods must keep that format.
 */
package com.rallevel.vxin.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The app's own preferences (file "vxin_preferences"): flags, user data and the search history.
 */
public class SharedPreferencesUtil {

	public static final String PREFERENCE_NAME = "vxin_preferences";

	private static final String KEY_SEARCH_HISTORY = "search_history";

	private static final int MAX_SEARCH_HISTORY = 10;

	/**
	 * Each call looks the file up again by name, and no handle is kept.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string rather than null.
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static boolean putString(Context context, String key, String value) {
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return getPreferences(context).edit().putInt(key, value).commit();
	}

	public static Set<String> getStringSet(Context context, String key) {
		// Returns null when the key is absent.
		return getPreferences(context).getStringSet(key, null);
	}

	/** The search history, newest first. */
	public static List getSearchHistory(Context context) {
		List list = new ArrayList();
		try {
			// A missing key parses as "[]", giving an empty list; on a parse failure the error is
			// logged and the items read so far are returned.
			JSONArray array = new JSONArray(getString(context, KEY_SEARCH_HISTORY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Puts a keyword at the head of the history (once), keeping the newest ten. */
	public static void putToSearchHistory(Context context, String keyword) {
		if (keyword == null || keyword.trim().length() == 0) {
			return;
		}
		List list = getSearchHistory(context);
		// Removing any equal entry first moves a repeated keyword to the front instead of listing
		// it twice; for example, [b, a, c] plus a gives [a, b, c].
		list.remove(keyword);
		list.add(0, keyword);
		JSONArray array = new JSONArray();
		// Only the first ten entries are written, so the oldest one drops off once an eleventh is
		// added.
		for (int i = 0; i < list.size() && i < MAX_SEARCH_HISTORY; i++) {
			array.put(list.get(i));
		}
		putString(context, KEY_SEARCH_HISTORY, array.toString());
	}

	public static void cleanSearchHistory(Context context) {
		// With the key gone, the next read falls back to "[]".
		getPreferences(context).edit().remove(KEY_SEARCH_HISTORY).commit();
	}
}
