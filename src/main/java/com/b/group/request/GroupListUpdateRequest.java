/*
 * Posts a GroupListUpdateTask's member list to the delete-member URL as a members request with a
 * fixed "0" argument. The XML is logged before sending, and GroupListUpdateCallback handles the
 * reply.
 */
package com.b.group.request;

import com.b.a.a.cache.ApiUrls;
import com.group.http.GroupHttp;
import com.group.http.GroupJson;
import com.b.a.a.util.AppConfig2;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpRequester;
import com.zentarel.api.util.http.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupListUpdateRequest implements Runnable {
	final GroupListUpdateTask task;

	GroupListUpdateRequest(final GroupListUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		List userList = new ArrayList();
		// The task's list is copied into a fresh list before being turned into JSON, so the
		// request holds the members present at this moment.
		userList.addAll(task.groupList);
		String xml = GroupHttp.buildAddMembersRequest(task.groupId,
				GroupJson.buildMemberIdsJson(userList), "0");
		Map<String, String> map = new HashMap<String, String>();
		map.put("xml", xml);
		DebugLog.report(task.context, AppConfig2.rootDir+"/httpGroupLog", "msg_group", "发送报文  url =" + ApiUrls.deleteGroupMemberUrl() 
				+"\r\n xml =" +xml ,true);
		HttpRequester.requestWithOption(task.context,
				RequestMethod.POST, ApiUrls.deleteGroupMemberUrl(),
				false, map, new GroupListUpdateCallback(this));
	}
}
