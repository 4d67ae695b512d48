/*
 * Handles the reply to one log upload. The server's JSON retcode, or -2 on a transport failure or
 * -1 on an unreadable reply, goes into the result bean and back through UploadManager.sendResult,
 * which lets UploadHandler move on to the next file. Only a retcode of "0" first moves the file to
 * the uploaded directory.
 */
package com.rallevel.vxin.app.net;

import android.util.Log;

import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.bean.UploadMediaResultBean;
import com.rallevel.vxin.log.LogManager;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class UploadCallback extends RequestCallBack<String> {
    final UploadManager manager;
    private final FileModel model;
    private final UploadMediaResultBean bean;

    UploadCallback(UploadManager manager, FileModel model, UploadMediaResultBean bean) {
        this.manager = manager;
        this.model = model;
        this.bean = bean;
    }

    @Override
    public void onFailure(HttpException error, String errorMsg) {
        Log.e("logcat", "error:" + error.getExceptionCode() + ":" + errorMsg);
        // -2 is the same code uploadMedia reports when there is no connection.
        bean.setRetcode("-2");
        manager.sendResult(bean);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        final String result = responseInfo.result;
        LogManager.logWithErrorFlag(UploadManager.logTag, "upload", " 上传文件返回日志：result=" + result, true);
        MediaUpDetail mediaResult = new MediaUpDetail();
        try {
            // If the reply is not JSON or has no retcode, the catch below reports -1 and the file
            // is not moved.
            JSONObject jsonObj = new JSONObject(result);
            String retcode = jsonObj.getString("retcode");
            if ("0".equals(retcode)) {
                // getString throws if "ret" is missing, so a "0" reply without it skips the move
                // and reports -1 instead.
                String md5 = jsonObj.getString("ret");
                manager.moveToUploaded(model);
            }
            bean.setRetcode(retcode);
            manager.sendResult(bean);
        } catch (Exception e) {
            e.printStackTrace();
            bean.setRetcode("-1");
            manager.sendResult(bean);
        }
    }
}
