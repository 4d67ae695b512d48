/*
 * Handles the reply to a GroupListUpdateRequest. A transport failure is reported through the task
 * as code -8. A success body is first processed by GroupListUpdateTask.handleResponse, which
 * deletes members and sends the result, and only then written to the group HTTP log with the
 * delete-member URL.
 */
package com.b.group.request;

import com.b.a.a.cache.ApiUrls;
import com.app.cache.model.CallbackResult;
import com.b.a.a.util.AppConfig2;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class GroupListUpdateCallback extends HttpCallback {
	final GroupListUpdateRequest request;

	GroupListUpdateCallback(final GroupListUpdateRequest request) {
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
		DebugLog.report(request.task.context, AppConfig2.rootDir+"/httpGroupLog", "msg_group", "响应报文  url =" + ApiUrls.deleteGroupMemberUrl() 
				+"\r\n xml =" + responseInfo.result ,true);
	}
}
