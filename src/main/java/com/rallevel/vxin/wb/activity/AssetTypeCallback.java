/*
 * Receives the asset-type list for AssetListAty and passes it to the owner's handler rather than
 * using it here. It sends a Message whose what is the code given at construction and whose obj is
 * the parsed list. A network error or an exception shows a toast, logs the message and sets the
 * owner's empty state.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Message;

import com.android.volley.VolleyError;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;

class AssetTypeCallback implements HttpCallback {
    final AssetListAty owner;
    /**
     * Message code that the owner's handler switches on; it is supplied by whoever creates this
     * callback.
     */
    private final int what;
    
    AssetTypeCallback(AssetListAty owner, int what) {
        this.owner = owner;
        this.what = what;
    }
    
    @Override
    public void onError(VolleyError error) {
        
        owner.updateEmptyState("资产");
        ToastUtils.show(owner.mContext, "获取资产类型失败,请稍后再试");
        LogManager.log("WorkbeachApi.getAssetList ", "wb",
                "获取资产类型失败：" + error.getMessage());
        owner.updateEmptyState(owner.getResources().getString(R.string.xlv_data_fail));
    }
    
    @Override
    public void onSuccess(String resp) {
        // 处理响应结果
        try {
            List newList = ResponseParser.parseRespList(owner.mContext, resp);
            // Message.obtain takes a message from the global pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = newList;
            owner.handler.sendMessage(msg);
        } catch (Exception e) {
            owner.updateEmptyState("资产");
            e.printStackTrace();
            ToastUtils.show(owner.mContext, "获取资产类型失败,请稍后再试");
            LogManager.log("WorkbeachApi.getAssetList ", "wb",
                    "获取资产类型失败：" + e.getMessage());
            owner.updateEmptyState(owner.getResources().getString(R.string.xlv_data_fail));
        }
    }
}
