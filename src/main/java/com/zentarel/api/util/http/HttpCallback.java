/*
 * Callback contract for HttpRequester: subclasses must handle success and failure, while start,
 * stop and progress default to no-ops.
 */
package com.zentarel.api.util.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * HttpCallback
 */
public abstract class HttpCallback {

	public void onLoading(long total, long current, boolean isUploading) {}

	public void onStart() {}
	
    public void onStopped(){}

	public abstract void onSuccess(ResponseInfo responseInfo);
	
    public abstract void onFailure(HttpException error, String msg);
}
