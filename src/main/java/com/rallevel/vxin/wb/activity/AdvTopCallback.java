/*
 * Handles the reply to pinning a notice in AdvAty. Code "0" calls activity.loadAdvs(true) to
 * reload the list. Any other code is logged with its description and code. That case and transport
 * errors show the same retry toast. Parse exceptions are caught, printed, toasted and logged so
 * they do not leave onSuccess.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.rallevel.vxin.wb.api.bean.RsMsg;

class AdvTopCallback implements HttpCallback {
    final AdvAty activity;

    AdvTopCallback(AdvAty activity) {
        this.activity = activity;
    }

    @Override public void onError(VolleyError e) {
        LogManager.log("AdvAty.getAdvList", "wb", "请求失败：" + e.getMessage());
        ToastUtils.show(activity.mContext, "置顶公告失败,请稍后再试");
    }

    @Override public void onSuccess(String result) {
        try {
            RsMsg rsMsg = ResponseParser.parseRespBeans(activity.mContext, result).getRsmsg();
            // With the literal on the left, a null code falls into the failure branch rather than
            // throwing.
            if ("0".equals(rsMsg.getRsCode())) {
                activity.loadAdvs(true);
            } else {
                LogManager.log("AdvAty.getAdvList", "wb", "置顶公告失败："
                    + rsMsg.getRsDesc()
                    + ",错误码："
                    + rsMsg.getRsCode());
                ToastUtils.show(activity.mContext, "置顶公告失败,请稍后再试");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(activity.mContext, "置顶公告失败,请稍后再试");
            LogManager.log("AdvAty.getAdvList", "wb", "置顶公告失败："
                + ex.getMessage());
        }
    }
}
