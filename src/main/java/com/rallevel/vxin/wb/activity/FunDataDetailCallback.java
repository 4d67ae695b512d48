package com.rallevel.vxin.wb.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.ResponseParser;

class FunDataDetailCallback implements HttpCallback {
    final FunDataDetailAty activity;

    FunDataDetailCallback(FunDataDetailAty aty) {
        activity = aty;
    }

    @Override
    public void onError(VolleyError error) {
        activity.tvNoData.setText("数据加载失败!");
        DialogFactory.dismissProgressDialog(activity.mContext);
    }

    @Override
    public void onSuccess(String result) {
        activity.detailMap = ResponseParser.parseRespBean(activity.mContext,
                result);
        if (activity.detailMap != null) {
            // Both keys must be present: a missing one throws here, before the progress dialog is
            // dismissed.
            String assetId = activity.detailMap.get("asset_id").toString();
            String fun_url = activity.detailMap.get("asset_name").toString();
            View tempBlock = null;
            // An empty assetId leaves tempBlock null, and fillAssetDetail receives it that way.
            if (!TextUtils.isEmpty(assetId))
                tempBlock = activity.dataManager.buildAssetView(activity, assetId,
                        fun_url, activity.extendBlock);
            if (activity.dataManager.fillAssetDetail(activity, activity.detailMap, activity.headerContainer,
                    tempBlock, activity.basicBlock, activity.extendBlock, activity.fType, false)) {
                activity.tvNoData.setVisibility(View.GONE);
                activity.svContent.setVisibility(View.VISIBLE);
            } else
                activity.tvNoData.setText("数据加载失败!");
        } else {
            activity.tvNoData.setText("数据加载失败!");
        }
        // Reached on both the success and the failure branch above.
        DialogFactory.dismissProgressDialog(activity.mContext);
    }
}
