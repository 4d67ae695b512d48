/*
 * Turns a JSON response into a list of Record objects, reading either the failed members or the
 * added members depending on the flag.
 */
package com.rallevel.vxin.group.util;

import com.b.a.a.cache.Record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupResultParser {

	public GroupResultParser() {
	}
	
    /**
     * With isAdd false only faillist entries are read, each giving phone and display name; with
     * isAdd true successlist entries also give member id and the spname, qpname and fnameFpyNum
     * fields. A missing array yields an empty list, and JSON that cannot be parsed is logged with
     * its stack trace and an empty list is returned.
     */
    public static List parseGroupList(String result, boolean isAdd){
        List records = new ArrayList();
        try {
            JSONObject json = new JSONObject(result);
            if (!isAdd) {
                JSONArray successMemberToArray = json.optJSONArray("faillist");
                JSONObject fialObj = null;
                for (int i = 0; successMemberToArray != null && i < successMemberToArray.length(); i++) {
                    Record record = new Record();
                    fialObj = successMemberToArray.optJSONObject(i);
                    // Phone goes into setPhoneNum and display name into setName in both branches, so
                    // both lists are read through the same getters.
                    record.setPhoneNum(fialObj.optString("phone"));
                    record.setName(fialObj.optString("displayname"));
                    records.add(record);
                }
            }else {
                JSONArray session = null;
                session = json.optJSONArray("successlist");
                JSONObject qpqrObj = null;
                for (int i = 0; session != null && i < session.length(); i++) {
                    Record record = new Record();
                    qpqrObj = session.optJSONObject(i);
                    record.setIdInGroup(qpqrObj.optString("memberid"));
                    record.setPhoneNum(qpqrObj.optString("phone"));
                    record.setName(qpqrObj.optString("displayname"));
                    record.setFirstPinyin(qpqrObj.optString("spname"));
                    record.setFullPinyin(qpqrObj.optString("qpname"));

                    // optInt returns 0 when fnameFpyNum is missing or cannot be read as a number.
                    record.setFullPinyinNumber(qpqrObj.optInt("fnameFpyNum"));
                    records.add(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

}
