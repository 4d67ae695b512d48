/*
 * Sends a GroupExitTask's leave request, and the task's retry flag picks the call. With retry set,
 * a group-id request is posted to the delete-group URL and handled by GroupExitCallback. Otherwise
 * the current user's member uuid is looked up and posted as a one-entry member list to the
 * delete-member URL, handled by GroupExitLogCallback. Both callbacks end in the same
 * task.handleResponse, so local cleanup does not depend on the branch taken.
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

class GroupExitRequest implements Runnable {
	final GroupExitTask task;

	GroupExitRequest(final GroupExitTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (this.task.retry) {
			String xml = GroupHttp.buildGroupIdRequest(this.task.groupId,
					"0");
			Map<String, String> map = new HashMap<String, String>();
			map.put("xml", xml);
			DebugLog.report(this.task.context, AppConfig2.rootDir+"/httpGroupLog", "msg_group", "发送报文  url =" + ApiUrls.deletePersonalGroupUrl() 
					+"\r\n xml =" +xml ,true);
			HttpRequester.requestWithOption(this.task.context,
					RequestMethod.POST, ApiUrls.deletePersonalGroupUrl(),
					false, map, new GroupExitCallback(this));
		} else {
			List userList = new ArrayList();
			// The phone number from AppConfig2 selects the member, and the list holds only that
			// one Record.
			userList.add(this.task.buildGroupData(AppConfig2.getPhone(task.context),this.task.groupId));
			String xml = GroupHttp.buildAddMembersRequest(
					this.task.groupId,
					GroupJson.buildMemberIdsJson(userList), "0");
			Map<String, String> map = new HashMap<String, String>();
			map.put("xml", xml);
			HttpRequester.requestWithOption(this.task.context,
					RequestMethod.POST, ApiUrls.deleteGroupMemberUrl(),
					false, map, new GroupExitLogCallback(this));
		}
	}
}
