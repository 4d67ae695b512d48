/*
 * Handles the reply to the member-removal branch of GroupExitRequest. A failure is reported as
 * code -8. A success body goes to GroupExitTask.handleResponse and is then written to the Android
 * error log under a fixed tag.
 */
package com.b.group.request;

import android.util.Log;

import com.app.cache.model.CallbackResult;
import com.zentarel.api.util.http.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class GroupExitLogCallback extends HttpCallback {
	final GroupExitRequest request;

	GroupExitLogCallback(final GroupExitRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CallbackResult result = new CallbackResult();
		result.setResultCode(-8);
		request.task.sendResult(result);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		this.request.task.handleResponse((String) responseInfo.result);
		Log.e("退出项目组", (String) responseInfo.result);

	}
}
