/*
 * Turns a JSON array of host entries into a map from each entry's netype to a HostBean holding its
 * main and backup IP and port.
 */
package com.dorvonor.gz.http_wmmp.utils;

import com.dorvonor.gz.http_wmmp.bean.HostBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil_httpwmmp {
	public static Map jsonParseHost(String json) {
		Map map = new HashMap();
		if (!StringUtil_httpwmmp.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					HostBean hb = new HostBean();
					hb.setNetype(obj.optString("netype"));
					hb.setIP(obj.optString("main_ip"));
					hb.setPort(obj.optInt("main_port", 0));
					hb.setBackIp(obj.optString("back_ip"));
					hb.setBackPort(obj.optInt("back_port", 0));
					// A later entry with the same netype replaces an earlier one; a missing port
					// becomes 0, and a JSONException keeps the entries added before it.
					map.put(hb.getNetype(), hb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return map;
	}
}
