/*
 * Receives the asset's basic-info response. When ResponseParser yields a map, the map is passed to
 * AssetInfoAty.bindBasicInfo. A network error, a null result or a parse exception leaves the
 * screen unchanged.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.google.gson.internal.LinkedTreeMap;

class AssetMethodCallback implements HttpCallback {
    final AssetInfoAty activity;

    AssetMethodCallback(AssetInfoAty aty) {
        activity = aty;
    }
    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(String json) {
        try {
            LinkedTreeMap<String, Object> result = ResponseParser.parseRespBean(activity.mContext, json);
            if(result!=null){
                activity.bindBasicInfo(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
