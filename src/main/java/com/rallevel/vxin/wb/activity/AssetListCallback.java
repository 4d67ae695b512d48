/*
 * Receives an asset-list page response for AssetListAty and feeds it to the owner's adapter
 * according to owner.refreshState. A state of 0 or -1 replaces the items, 1 appends them, and any
 * other value leaves the adapter alone. On success the empty state is then cleared with null. A
 * network error or an exception clears the adapter, shows the data-fail string and logs the
 * message.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;

/**
 * 资产列表回调
 * 
 */
class AssetListCallback implements HttpCallback {
    final AssetListAty owner;
    
    AssetListCallback(AssetListAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void onError(VolleyError error) {
        owner.adapter.clear();
        owner.updateEmptyState(owner.getResources().getString(R.string.xlv_data_fail));
        LogManager.log("WorkbeachApi.getAssetList ", "wb",
                "获取资产列表失败：" + error.getMessage());
    }
    
    @Override
    public void onSuccess(String resp) {
        // 处理访问结果
        try {
            // Any exception from parsing or from the adapter calls below falls to the catch, which
            // handles it the same way as a network error.
            List temp = ResponseParser.parseRespList(owner.mContext, resp);
            if (owner.refreshState == 0
                    || owner.refreshState == -1) {
                int n = 0;
                if (temp != null) {
                    n = temp.size();
                }
                owner.adapter.replaceItems(temp);
            } else if (owner.refreshState == 1) {
                owner.adapter.addItems(temp);
            }
            owner.updateEmptyState(null);
        } catch (Exception e) {
            owner.adapter.clear();
            owner.updateEmptyState(owner.getResources().getString(R.string.xlv_data_fail));
            e.printStackTrace();
            LogManager.log("WorkbeachApi.getAssetList ", "wb",
                    "获取资产列表失败：" + e.getMessage());
        }
    }
}
