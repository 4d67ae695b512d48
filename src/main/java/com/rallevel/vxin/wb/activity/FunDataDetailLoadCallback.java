/*
 * Loads the detail record for FunDataDetailAty and builds its detail form. It records the current
 * dealer's mobile, shows the right-hand menu only when that dealer is the logged-in user and the
 * status is not "2", and reveals the content when buildDetailForm succeeds. Every path dismisses
 * the progress dialog, and each failure path shows the failure text instead of the form.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

class FunDataDetailLoadCallback implements HttpCallback {
    final FunDataDetailAty activity;

    FunDataDetailLoadCallback(FunDataDetailAty aty) {
        activity = aty;
    }

    @Override
    public void onError(VolleyError error) {
        // Unlike a parse failure, a network error also shows a toast.
        DialogFactory.dismissProgressDialog(activity.mContext);
        ToastUtils.show(activity.mContext, "数据加载失败!");
        activity.noDataText.setText("数据加载失败!");
    }

    @Override
    public void onSuccess(String result) {
        activity.dataMap = ResponseParser.parseRespBean(activity.mContext,
                result);
        // A null map sets the same failure text as the other failure branches.
        if (activity.dataMap != null) {
            // dealerMobile and status must both be in the map, or toString throws.
            activity.currentDealer = activity.dataMap.get("dealerMobile")
                    .toString();
            String status = activity.dataMap.get("status").toString();
            // Example: a dealer matching the user with status "1" makes the menu visible; with
            // status "2" its visibility is not changed.
            if (activity.currentDealer.equals(AppConfig
                    .getMobile(activity.mContext))
                    && !status.equals("2")) {
                activity.rightTextMenuLayout.setVisibility(View.VISIBLE);
            }
            if (activity.formManager.buildDetailForm(activity, activity.dataMap, activity.titleView,
                    activity.basicBlock, activity.extendBlock, activity.funType, false)) {
                activity.noDataText.setVisibility(View.GONE);
                activity.contentScroll.setVisibility(View.VISIBLE);
            } else
                activity.noDataText.setText("数据加载失败!");
        } else
            activity.noDataText.setText("数据加载失败!");
        DialogFactory.dismissProgressDialog(activity.mContext);
    }
}
