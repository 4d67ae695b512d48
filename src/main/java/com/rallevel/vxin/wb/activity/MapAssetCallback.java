/*
 * Receives the map-asset list for AssetMapAty. It dismisses the loading dialog, parses the body
 * and runs MarkerLoadTask with this callback, the list and the what code on a new thread, so
 * markers are built off the calling thread. A network error or an exception dismisses the dialog,
 * shows a toast and logs the message.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;

/**
 * 资产列表回调
 * 
 */
class MapAssetCallback implements HttpCallback {
    final AssetMapAty owner;
    /**
     * Message code passed on unchanged to MarkerLoadTask.
     */
    private final int what;
    
    MapAssetCallback(AssetMapAty owner, int what) {
        this.owner = owner;
        this.what = what;
    }
    
    @Override
    public void onError(VolleyError error) {
        // 取消加载中框
        DialogFactory.dismissDialog();
        LogManager.log("WorkbeachApi.getMapAssetList", "wb",
                "获取资产列表失败：" + error.getMessage());
        ToastUtils.show(owner.context, "获取资产数据失败,请稍后再试");
    }
    
    @Override
    public void onSuccess(String resp) {
        try {
            DialogFactory.dismissDialog();
            List temp = ResponseParser.parseRespList(owner.context, resp);
            // Each successful response starts one new thread of its own.
            new Thread(new MarkerLoadTask(this, temp, what)).start();
        } catch (Exception e) {
            e.printStackTrace();
            // 取消加载中框
            DialogFactory.dismissDialog();
            ToastUtils.show(owner.context, "获取资产数据失败,请稍后再试");
            LogManager.log("WorkbeachApi.getMapAssetList", "wb",
                    "获取资产列表失败：" + e.getMessage());
        }
        
    }
}
