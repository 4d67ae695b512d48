/*
 * Serialises a list of MediaUpDetail into a JSON array string, one object per item with media_id,
 * m_name and m_type keys.
 */
package com.rallevel.vxin.wb.form;

import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaListJson {
    
    public static String toJson(List<MediaUpDetail> mlist){
        JSONArray jArr = new JSONArray();
        try{
            // A null list yields the empty array string "[]".
            if (mlist != null){
                
                for (int i = 0, len = mlist.size(); i< len; i++){
                    MediaUpDetail mCellMediaBean = mlist.get(i);
                    JSONObject jObj = new JSONObject();
                    jObj.put("media_id", mCellMediaBean.getmId());
                    jObj.put("m_name", mCellMediaBean.getmName());
                    // m_type is written as a string, e.g. type 2 becomes "2", not the number 2.
                    jObj.put("m_type", Integer.toString(mCellMediaBean.getmType()));
                    jArr.put(jObj);
                }
                
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jArr.toString();
    }

}
