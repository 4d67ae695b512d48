/*
 * Receives the asset-type list response for DynamicByAssetTypeAty. On success it logs the body,
 * parses it into a list of maps and posts that list to the activity's handler under the message
 * code given at construction, so the list is handled on the handler's thread. Network errors and
 * parse failures both show the empty view with the load-failure text, a toast and the fallback
 * title, and log the cause.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Message;

import com.android.volley.VolleyError;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;
import java.util.Map;

class AssetTypesCallback implements HttpCallback {

    final DynamicByAssetTypeAty activity;
    /**
     * Message code that the receiving handler switches on, supplied by whoever creates this
     * callback.
     */
    private final int what;

    AssetTypesCallback(DynamicByAssetTypeAty aty, int what) {
        activity = aty;
        this.what = what;
    }

    @Override
    public void onError(VolleyError error) {
        activity.showEmptyView(activity.getResources().getString(R.string.xlv_data_fail));
        ToastUtils.show(activity.mContext, "获取资产类型失败,请稍后再试");
        activity.setTitleText("资产动态");
        LogManager.log("WorkbeachApi.getAssetTypes", "wb", "获取资产类型失败" + error.getMessage());
    }

    @Override
    public void onSuccess(String result) {
        try {
            LogManager.logWithErrorFlag("WorkbeachApi.getAssetTypes", "wb", result, false);
            List<Map<String, Object>> dataList = ResponseParser.parseRespList(activity.mContext,
                    result);
            // Message.obtain takes a message from the platform pool instead of allocating a new
            // one.
            Message message = Message.obtain();
            message.what = what;
            message.obj = dataList;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.setTitleText("资产动态");
            ToastUtils.show(activity.mContext, "获取资产类型失败,请稍后再试");
            activity.showEmptyView(activity.getResources().getString(R.string.xlv_data_fail));
            LogManager.log("WorkbeachApi.getAssetTypes", "wb", e.getMessage());
        }
    }
}
