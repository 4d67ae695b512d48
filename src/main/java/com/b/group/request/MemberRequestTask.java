/*
 * Sends the server request for a group that MemberLoadTask found missing locally. It POSTs an XML
 * body in the "xml" field and routes the reply to a MemberRequestCallback.
 */
package com.b.group.request;

import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpRequester;
import com.zentarel.api.util.http.RequestMethod;
import com.b.a.a.cache.ApiUrls;
import com.b.a.a.util.AppConfig2;
import com.group.http.GroupHttp;

import java.util.HashMap;
import java.util.Map;

//刷新有关群组的，群成员信息
class MemberRequestTask implements Runnable {
    final MemberLoadTask owner;

    MemberRequestTask(MemberLoadTask outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // The body pairs the id with the data version stored for it by an earlier handleResponse;
        // owner.database was set in MemberLoadTask.run before this task was posted.
        String xml = GroupHttp.buildGroupUpdateTimeRequest(owner.memberId, owner.database.getDataVersionJson(owner.memberId));
        Map param = new HashMap();
        param.put("xml", xml);
        DebugLog.report(owner.context, (new StringBuilder(String.valueOf(AppConfig2.rootDir))).append("/httpGroupLog").toString(), "msg_group", (new StringBuilder("发送报文  url =")).append(ApiUrls.getGroupMemberUrl()).append("\r\n xml =").append(xml).toString(), true);
        HttpRequester.requestWithOption(owner.context, RequestMethod.POST, ApiUrls.getGroupNMemberUrl(), true, param, new MemberRequestCallback(this));
    }
}
