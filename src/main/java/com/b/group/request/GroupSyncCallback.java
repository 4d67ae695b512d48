/*
 * Relays the HTTP outcome of a GroupCreateRequest to its task field. Failures go to sendFailure
 * with the error and message, and successes go to handleResponse with the body as a string.
 */
package com.b.group.request;

import com.b.a.a.cache.ApiUrls;
import com.b.a.a.util.AppConfig2;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class GroupSyncCallback extends HttpCallback {
    final GroupCreateRequest owner;

    GroupSyncCallback(GroupCreateRequest outer) {
        owner = outer;
    }

    public void onFailure(HttpException error, String msg) {
        owner.task.sendFailure(error, msg);
    }

    public void onSuccess(ResponseInfo info) {
        // The response is handed on first and only then logged with the personal-group
        // modification URL.
        owner.task.handleResponse((String)info.result);
        DebugLog.report(owner.task.context, (new StringBuilder(String.valueOf(AppConfig2.rootDir))).append("/httpGroupLog").toString(), "msg_group", (new StringBuilder("响应报文  url =")).append(ApiUrls.modPersonalGroupUrl()).append("\r\n xml =").append((String)info.result).toString(), true);
    }
}
