/*
 * Bridges the xUtils RequestCallBack to the app's HttpCallback: each lifecycle event is forwarded
 * to the delegate, and on success the bound URL and response result are also written to the debug
 * log.
 */
package com.zentarel.api.util.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zentarel.api.util.log.DebugLog;

/**
 * HttpCallback的适配器
 */
class CallbackAdapter extends RequestCallBack {
	private final HttpCallback delegate;
	private final String url;

	/**
	 * 构造方法
	 * 
	 * @param delegate
	 * @param url
	 */
	CallbackAdapter(HttpCallback delegate, String url) {
		this.delegate = delegate;
		this.url = url;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		delegate.onFailure(error, msg);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// The base class's progress handling runs before the delegate sees the event.
		super.onLoading(total, current, isUploading);
		delegate.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
		delegate.onStart();
	}

	@Override
	public void onStopped() {
		super.onStopped();
		delegate.onStopped();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		delegate.onSuccess(responseInfo);
		// Logging runs only after the delegate returns, so an exception from the delegate's
		// onSuccess skips it; the logged caller prefix is CallbackAdapter.onSuccess.
		DebugLog.debug("http", "response url=" + url + "\r\n" + responseInfo.result);
	}
}
