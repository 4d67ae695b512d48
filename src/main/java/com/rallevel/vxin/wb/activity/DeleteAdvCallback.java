/*
 * Handles the delete-announcement response for EditAdvAty. A response code of "0" shows a success
 * toast, returns result code 2 with the announcement's list position, and closes the screen. Any
 * other code does nothing visible, while network errors and parse exceptions show a failure toast.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

class DeleteAdvCallback implements HttpCallback {

    final EditAdvAty activity;

    DeleteAdvCallback(EditAdvAty aty) {
        activity = aty;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.show(activity.mContext, "公告删除失败,请稍后再试");
    }

    @Override
    public void onSuccess(String result) {
        try {
            if ("0".equals(ResponseParser.parseRespBeans(activity.mContext, result).getRsmsg().getRsCode())) {
                ToastUtils.show(activity.mContext, "公告删除成功");
                Intent data = new Intent();
                data.putExtra("position", activity.position);
                activity.setResult(2, data);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity.mContext, "公告删除失败,请稍后再试");
        }
    }
}
