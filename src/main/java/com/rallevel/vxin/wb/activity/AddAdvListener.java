/*
 * Reports the result of an add-announcement request made from AddAdvAty. A result code of "0"
 * shows a success toast, returns RESULT_OK and closes the screen. A network error or a parse
 * exception shows a failure toast instead.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.ResponseParser;

class AddAdvListener implements HttpCallback {
    final AddAdvAty aty;

    AddAdvListener(AddAdvAty aty) {
        this.aty = aty;
    }

    @Override
    public void onError(VolleyError error) {
        aty.showShortToast("新增公告失败,请稍后再试");
    }

    @Override
    public void onSuccess(String json) {
        try {
            // Only the exact code "0" counts as success. Any other code leaves the screen open and
            // shows no toast.
            if ("0".equals(ResponseParser.parseRespBeans(aty.mContext, json).getRsmsg().getRsCode())) {
                aty.showShortToast("新增公告成功");
                aty.setResult(Activity.RESULT_OK);
                aty.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            aty.showShortToast("新增公告失败,请稍后再试");
        }
    }
}
