/*
 * Converts lists of Record objects into JSON strings for member requests, and reads string arrays
 * out of JSON replies. The two build methods wrap an array under the key "memberlist" and return
 * "" for a null or empty list. The two parse methods read one array key ("groupsql" or
 * "membersql") and return its entries as strings. They return an empty list when the key is
 * missing or the JSON cannot be parsed.
 */
package com.group.http;

import com.b.a.a.cache.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupJson {

    /**
     * Each element is cast to Record and contributes only its getIdInGroup value, so two records
     * give {"memberlist":[id1,id2]} in list order. Any other element type throws
     * ClassCastException.
     */
    public static String buildMemberIdsJson(List members) {

        String jsonlist = "";

        if (members != null) {
            int size = members.size();
            if (size > 0) {
                try {
                    JSONObject jsonobj = new JSONObject();
                    JSONArray jsonarray = new JSONArray();
                    Iterator iterator = members.iterator();
                    while (iterator.hasNext()) {
                        Record tag = (Record) iterator.next();
                        jsonarray.put(tag.getIdInGroup());
                    }

                    jsonobj.put("memberlist", jsonarray);
                    jsonlist = jsonobj.toString();

                } catch (JSONException e) {
                    // On a JSON error "" is returned, because jsonlist is set only after the array
                    // is complete.
                    e.printStackTrace();
                }
            }
        }
        return jsonlist;
    }

    /**
     * 解析groupsql
     *
     * @param xml
     * @return
     */
    public static List parseGroupSqlList(String xml) {
        // Each array entry is turned into a string with optString, so a number 3 comes back as
        // "3". A missing groupsql key or unparsable text leaves the list empty, and the returned
        // list is never null.
        List sqlList = new ArrayList();
        try {
            JSONObject userListObj = new JSONObject(xml);
            JSONArray members = userListObj.optJSONArray("groupsql");
            if (members != null) {
                for (int i = 0; i < members.length(); i++) {
                    String member = members.optString(i);
                    sqlList.add(member);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sqlList;
    }

    /**
     * Field mapping: phone comes from getPhoneNum, displayname from getName, company from getCompany,
     * department from getDepartment and jobprofession from getJobProfession. Null values become "", and sms is
     * always "1". A null or empty list returns "".
     */
    public static String buildMemberListJson(List members) {

        String jsonlist = "";

        if (members != null) {
            int size = members.size();
            if (size > 0) {
                try {
                    JSONObject jsonobj = new JSONObject();
                    JSONArray jsonarray = new JSONArray();
                    Iterator iterator = members.iterator();
                    while (iterator.hasNext()) {
                        Record tag = (Record) iterator.next();
                        JSONObject obj = new JSONObject();
                        obj.put("phone", tag.getPhoneNum() == null ? "" : tag.getPhoneNum());
                        obj.put("displayname", tag.getName() == null ? "" : tag.getName());
                        obj.put("company", tag.getCompany() == null ? "" : tag.getCompany());
                        obj.put("department", tag.getDepartment() == null ? "" : tag.getDepartment());
                        obj.put("jobprofession", tag.getJobProfession() == null ? "" : tag.getJobProfession());
                        // One object is added per member in list order. A JSON error returns "",
                        // because jsonlist is assigned only after the loop.
                        obj.put("sms", "1");
                        jsonarray.put(obj);
                    }

                    jsonobj.put("memberlist", jsonarray);
                    jsonlist = jsonobj.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonlist;
    }

    /**
     * 解析群成员membersql
     *
     * @param xml
     * @return
     */
    public static List parseMembersSqlList(String xml) {
        // Same steps as parseGroupSqlList, reading the membersql key instead.
        List sqlList = new ArrayList();
        try {
            JSONObject userListObj = new JSONObject(xml);
            JSONArray members = userListObj.optJSONArray("membersql");
            if (members != null) {
                for (int i = 0; i < members.length(); i++) {
                    String member = members.optString(i);
                    sqlList.add(member);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sqlList;
    }

}
