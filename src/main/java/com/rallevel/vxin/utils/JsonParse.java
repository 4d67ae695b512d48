/*
 * Converts phone-number data to and from JSON strings with org.json. A list of numbers becomes a
 * userInfoList of msisdn objects, a userlist response is read back into phone strings, and a
 * number-to-name map becomes an array of Name and Number objects. Errors are printed rather than
 * thrown.
 */
package com.rallevel.vxin.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	public final static String TAG = "JsonParse";

	/**
	 * 将电话号码列表生成 jsonString
	 *
	 * @return
	 */
	public static String getOnLinePhoneToJson(List<String> list) {
		JSONObject json = new JSONObject();
		JSONArray jArr = new JSONArray();
		// For ["1","2"] the output is {"userInfoList":[{"msisdn":"1"},{"msisdn":"2"}]}.
		for (String phone : list) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("msisdn", phone);
				jArr.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			json.put("userInfoList", jArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}


	/**
	 * 解析 userlist 中的电话号码列表
	 *
	 * @param jsonStr
	 * @return
	 */
	public static List jsonTOPhoneList(String jsonStr) {
		List lis = new ArrayList();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray jArr = json.optJSONArray("userlist");
			for(int i=0; jArr != null && i<jArr.length(); i++) {
				JSONObject curJson = jArr.optJSONObject(i);
				// Entries that are not objects, and objects without a phone field, both add an
				// empty string, keeping one element per array slot; a missing userlist or
				// unparsable input gives an empty list.
				lis.add(curJson == null ? "" : curJson.optString("phone"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lis;
	}

	public static String parseToSimplePhoneList(HashMap map){
		JSONArray jArr = new JSONArray();
		try {
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				JSONObject obj = new JSONObject();
				Map.Entry en = (Map.Entry) it.next();
				// Map keys become Number and values become Name; HashMap order is unspecified, so
				// the array order is too, and an exception keeps only the entries added before it.
				obj.put("Name", en.getValue());
				obj.put("Number", en.getKey());
				jArr.put(obj);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jArr.toString();
	}
}
