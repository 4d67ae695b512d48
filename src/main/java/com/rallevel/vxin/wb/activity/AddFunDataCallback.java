/*
 * Handles the HTTP reply to a data submission from AddFunDataAty. A transport error or a response
 * code other than "0" shows a failure toast. Code "0" resets the activity's fundHelper with
 * FunDataListAty and closes the activity. Every path ends by dismissing the DialogFactory dialog.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.rallevel.vxin.wb.api.bean.RsMsg;

class AddFunDataCallback implements HttpCallback {
    final AddFunDataAty activity;

    AddFunDataCallback(AddFunDataAty activity) {
        this.activity = activity;
    }

    @Override public void onError(VolleyError arg0) {
        ToastUtils.show(activity.mContext, "数据提交失败");
        DialogFactory.dismissDialog();
    }

    @Override public void onSuccess(String content) {
        // Only the rsmsg part of the parsed response is read, and its code string "0" is the
        // success signal.
        RsMsg msg = ResponseParser.parseRespBeans(activity.mContext, content).getRsmsg();
        if (msg.getRsCode().equals("0")) {
            ToastUtils.show(activity.mContext, "数据提交成功");
            activity.fundHelper.reset(activity.mContext, FunDataListAty.class);
            activity.finish();
        } else {
            ToastUtils.show(activity.mContext, "数据提交失败");
        }
        DialogFactory.dismissDialog();
    }
}
