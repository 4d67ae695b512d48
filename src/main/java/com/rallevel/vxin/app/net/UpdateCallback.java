/*
 * Turns the outcome of the update-check POST into a Message whose what is 257 and whose obj is an
 * UpdateInfo, sent to the Handler given to UpdateChecker.checkUpdate. Success and failure use the
 * same message code, so the receiver tells them apart by the retcode.
 */
package com.rallevel.vxin.app.net;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.app.bean.UpdateInfo;
import com.rallevel.vxin.log.LogManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UpdateCallback extends RequestCallBack<String> {
    private final Handler handler;
    private final String url;
    UpdateCallback(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onFailure(HttpException error, String errorMsg) {
        // A transport failure gives an otherwise empty UpdateInfo with retcode -1, the same code
        // parseResponse gives for an unreadable reply.
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setRetcode(-1);

        Message msg = new Message();
        msg.what = 257;
        msg.obj = updateInfo;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        UpdateInfo updateInfo = UpdateChecker.parseResponse(responseInfo.result);
        // The raw reply is logged with the request URL whatever the parse result was.
        LogManager.logWithErrorFlag(UpdateChecker.logTag, "core/upgrade", "升级响应 url=" + url + "\r\n" + responseInfo.result, true);
        Message msg = new Message();
        msg.what = 257;
        msg.obj = updateInfo;
        handler.sendMessage(msg);
    }
}
