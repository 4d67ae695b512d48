/*
 * Handles the asset function-list response. The parsed list is stored in AssetInfoAty.commentList,
 * a fixed post-dynamic entry is appended, and only then is loadAssetDetail called. A null list
 * stops this chain, so the detail load does not run. Errors are only logged.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.google.gson.internal.LinkedTreeMap;

class FunListCallback implements HttpCallback {
    final AssetInfoAty activity;

    FunListCallback(AssetInfoAty aty) {
        activity = aty;
    }
    @Override
    public void onError(VolleyError error) {
        LogManager.log("WorkbeachApi.getAssetFunList", "wb", error.getMessage());
    }

    @Override
    public void onSuccess(String json) {
        try {
            LogManager.logWithErrorFlag("WorkbeachApi.getAssetFunList", "wb",
                    "response=" + json, false);
            activity.commentList = ResponseParser.parseRespList(activity.mContext, json);
            if (activity.commentList != null) {
                //添加动态功能
                LinkedTreeMap<String, Object> comment = new LinkedTreeMap<String, Object>();
                comment.put("f_name", "发动态");
                comment.put("f_id", "-1");
                activity.commentList.add(comment);
                activity.loadAssetDetail();
            }
        } catch (Exception e) {
            LogManager.log("WorkbeachApi.getAssetFunList", "wb", e.getMessage());
        }
    }
}
