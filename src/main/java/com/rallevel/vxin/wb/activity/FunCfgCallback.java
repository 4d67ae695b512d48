/*
 * Handles the asset function-configuration response. The raw JSON is logged, parsed into a list
 * and passed to AssetInfoAty.bindFunItems. Network errors, and exceptions from parsing or binding,
 * are only logged under the same tag.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;

class FunCfgCallback implements HttpCallback {
    final AssetInfoAty activity;

    FunCfgCallback(AssetInfoAty aty) {
        activity = aty;
    }

    @Override
    public void onError(VolleyError error) {
        LogManager.log("WorkbeachApi.getAssetFunCfg", "wb", error.getMessage());
    }

    @Override
    public void onSuccess(String json) {
        try {
            LogManager.logWithErrorFlag("WorkbeachApi.getAssetFunCfg", "wb",
                    "response=" + json, false);
            List result = ResponseParser
                    .parseRespList(activity.mContext, json);
            activity.bindFunItems(result);
        } catch (Exception e) {
            LogManager.log("WorkbeachApi.getAssetFunCfg", "wb", e.getMessage());
        }
    }
}
