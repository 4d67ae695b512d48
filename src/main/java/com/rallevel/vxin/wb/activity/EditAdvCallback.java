/*
 * Handles the edit-announcement response for EditAdvAty. An rsCode of "0" shows a success toast,
 * returns RESULT_OK and closes the screen. Any other code leaves the screen open without a
 * message, while network errors and parse exceptions show a failure toast.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.ResponseParser;

class EditAdvCallback implements HttpCallback {

    final EditAdvAty activity;

    EditAdvCallback(EditAdvAty aty) {
        activity = aty;
    }

    @Override
    public void onError(VolleyError error) {
        activity.showShortToast("修改公告失败,请稍后再试");
    }

    @Override
    public void onSuccess(String result) {
        try {
            if ("0".equals(ResponseParser.parseRespBeans(activity.mContext, result).getRsmsg().getRsCode())) {
                activity.showShortToast("修改公告成功");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showShortToast("修改公告失败,请稍后再试");
        }
    }
}
