/*
 * Receives the reply to GroupListSender.sendLog. A transport failure is reported as code -8. A
 * success body goes to handleResponse, which may start the member refresh, and is then written to
 * the group HTTP log with the add-member URL.
 */
package com.b.group.request;

import com.b.a.a.cache.ApiUrls;
import com.app.cache.model.CallbackResult;
import com.b.a.a.util.AppConfig2;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class LogCallback extends HttpCallback {
	final GroupListSender sender;

	LogCallback(final GroupListSender sender) {
		super();
		this.sender = sender;
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		CallbackResult result = new CallbackResult();
		result.setResultCode(-8);
		sender.sendResult(result);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		this.sender.handleResponse((String) responseInfo.result);
		DebugLog.report(sender.context, AppConfig2.rootDir+"/httpGroupLog", "msg_group", "响应报文  url =" + ApiUrls.addGroupMemberUrl() 
				+"\r\n xml =" + responseInfo.result ,true);
	}
}
