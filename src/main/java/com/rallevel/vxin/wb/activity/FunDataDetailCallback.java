/*
 * Fills FunDataDetailAty's form from the parsed detail response. When asset_id is non-empty it
 * first adds an asset view built from asset_id and asset_name, then lets the form manager lay out
 * the title, basic and extended blocks. The scroll content is shown only when buildForm returns
 * true, and every path dismisses the progress dialog.
 */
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
        activity.noDataText.setText("数据加载失败!");
        DialogFactory.dismissProgressDialog(activity.mContext);
    }

    @Override
    public void onSuccess(String result) {
        activity.dataMap = ResponseParser.parseRespBean(activity.mContext,
                result);
        if (activity.dataMap != null) {
            // Both asset_id and asset_name must be in the map, or toString throws a
            // NullPointerException.
            String assetId = activity.dataMap.get("asset_id").toString();
            String fun_url = activity.dataMap.get("asset_name").toString();
            View tempBlock = null;
            // An empty assetId leaves tempBlock null, and buildForm receives it that way.
            if (!TextUtils.isEmpty(assetId))
                tempBlock = activity.formManager.addAssetView(activity, assetId,
                        fun_url, activity.extendBlock);
            if (activity.formManager.buildForm(activity, activity.dataMap, activity.titleView,
                    tempBlock, activity.basicBlock, activity.extendBlock, activity.funType, false)) {
                activity.noDataText.setVisibility(View.GONE);
                activity.contentScroll.setVisibility(View.VISIBLE);
            } else
                activity.noDataText.setText("数据加载失败!");
        } else {
            activity.noDataText.setText("数据加载失败!");
        }
        DialogFactory.dismissProgressDialog(activity.mContext);
    }
}
