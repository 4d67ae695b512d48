/*
 * Receives the request events relayed by HttpUtil; callers must handle success and failure, while
 * start, progress and stop default to doing nothing.
 */
package com.rallevel.vxin.utils.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class HttpRequestCallBack {
    public abstract void onFailure(HttpException httpException, String paramString);

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onStart() {
    }

    public void onStopped() {
    }

    public abstract void onSuccess(ResponseInfo responseInfo);
}
