/*
 * Sends one group's member-refresh request. It builds an XML body from the group id and the
 * locally stored timestamp, logs it, and POSTs it as the "xml" form field to the group member URL,
 * with a GroupRequestCallback for the reply.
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

class GroupRequestTask implements Runnable {
    final GroupLoadTask owner;

    GroupRequestTask(GroupLoadTask outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // owner.database is set in GroupLoadTask.run before this task is posted, so it is
        // available here.
        String xml = GroupHttp.buildGroupUpdateTimeRequest(owner.groupId, owner.database.getTimestamp(owner.groupId));
        Map param = new HashMap();
        param.put("xml", xml);
        DebugLog.report(owner.context, (new StringBuilder(String.valueOf(AppConfig2.rootDir))).append("/httpGroupLog").toString(), "msg_group", (new StringBuilder("发送报文  url =")).append(ApiUrls.getGroupMemberUrl()).append("\r\n xml =").append(xml).toString(), true);
        HttpRequester.requestWithOption(owner.context, RequestMethod.POST, ApiUrls.getGroupMemberUrl(), true, param, new GroupRequestCallback(this));
    }
}
