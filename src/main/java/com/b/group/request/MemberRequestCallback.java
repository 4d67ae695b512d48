/*
 * Receives the HTTP result of a MemberRequestTask and returns it to the owning MemberLoadTask,
 * reached through owner.owner.
 */
package com.b.group.request;

import com.app.cache.model.CallbackResult;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpCallback;
import com.b.a.a.cache.ApiUrls;
import com.b.a.a.util.AppConfig2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class MemberRequestCallback extends HttpCallback {
    final MemberRequestTask owner;

    MemberRequestCallback(MemberRequestTask outer) {
        owner = outer;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        CallbackResult msg2 = new CallbackResult();
        // A transport failure yields code -9 with no payload, so the receiver gets neither a Group
        // nor a member list.
        msg2.setResultCode(-9);
        owner.owner.deliver(msg2);
    }

    @Override
    public void onSuccess(ResponseInfo info) {
        DebugLog.report(owner.owner.context, (new StringBuilder(String.valueOf(AppConfig2.rootDir))).append("/httpGroupLog").toString(), "msg_group", (new StringBuilder("响应报文  url =")).append(ApiUrls.getGroupMemberUrl()).append("\r\n xml =").append((String)info.result).toString(), true);
        // The body is logged before handleResponse parses and stores it.
        owner.owner.handleResponse((String)info.result);
    }
}
