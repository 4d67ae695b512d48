/*
 * Sends one delete-praise request for a post and hands the text reply to a ResultCallback. Token,
 * mobile, IMSI and IMEI are read from the PraiseManager when requestDeletePraise runs, while the
 * request id and post id are fixed at construction.
 */
package com.rallevel.vxin.dynamic.bean;

import android.content.Context;

import com.rallevel.vxin.dynamic.callback.ResultCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeletePraiseTask extends ProgressExecutor {
    final PraiseManager manager;
    private final String requestId;
    private final String postId;
    private final ResultCallback callback;

    DeletePraiseTask(PraiseManager manager, Context context, String requestId, String postId, ResultCallback callback) {
        super(context);
        this.manager = manager;
        this.requestId = requestId;
        this.postId = postId;
        this.callback = callback;
    }


    public String requestDeletePraise() {
        String host = AppConfig.getPortalHost();
        String mobile = this.manager.mobile;
        String imsi = this.manager.imsi;
        String imei = this.manager.imei;
        String token = this.manager.token;
        String requestId = this.requestId;
        String postId = this.postId;
        // Unlike the add request, no user name is sent, even though deletePraise stores one on the
        // manager.
        String response = PersonPostsHandle.deletePostPraise(host, mobile, imsi, imei, token, requestId, postId);
        return response;
    }

    public void onResult(String result) {
        // Null becomes the fixed fallback text, so the callback always gets a non-null string.
        if (result == null) {
            result = "失败";
        }

        this.callback.onResult(result);
    }

    @Override
    public void doResult(Object result) {
        // The cast means the value handed in must be a String or null, as returned by execute.
        String text = (String) result;
        this.onResult(text);
    }

    @Override
    public Object execute() {
        return this.requestDeletePraise();
    }
}
