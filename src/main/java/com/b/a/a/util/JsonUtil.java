package com.b.a.a.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers of the contact engine.
 */
public class JsonUtil {

	/**
	 * Parses a JSON array text into a list (objects become maps). Blank text gives an empty list.
	 */
	public static List parseList(String json) {
		if (json == null || json.trim().length() == 0) {
			return new ArrayList();
		}
		List list = new Gson().fromJson(json, ArrayList.class);
		return list == null ? new ArrayList() : list;
	}
}
