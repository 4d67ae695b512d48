/*
 * Builds and posts the group-info update for a GroupCreateTask. The image at the task's path is
 * Base64-encoded when the path is non-blank, and the XML from GroupHttp goes into the form field
 * "xml". The request is logged before it is sent, and its reply goes to a GroupSyncCallback that
 * wraps this request.
 */
package com.b.group.request;

import com.b.a.a.cache.ApiUrls;
import com.group.http.GroupHttp;
import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.FileBase64Encoder;
import com.b.a.a.util.StringUtil2;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpRequester;
import com.zentarel.api.util.http.RequestMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交项目组信息
 */
class GroupCreateRequest implements Runnable {
	final GroupCreateTask task;

	GroupCreateRequest(final GroupCreateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// An empty string, not null, is passed to the request builder when the task has no image
		// path.
		String string = "";
		if (!StringUtil2.isBlank(this.task.imagePath)) {
			string = FileBase64Encoder.encodeToBase64(this.task.imagePath);
		}
		String xml = GroupHttp.buildGroupInfoRequest(this.task.groupId,
				this.task.groupName, this.task.groupRemark, string);
		Map<String, String> map = new HashMap<String, String>();
		map.put("xml", xml);
		DebugLog.report(this.task.context, AppConfig2.rootDir+"/httpGroupLog", "msg_group", "发送报文  url =" + ApiUrls.modPersonalGroupUrl() 
				+"\r\n xml =" +xml ,true);
		HttpRequester
				.request(this.task.context, RequestMethod.POST, ApiUrls
						.modPersonalGroupUrl(), map,
						new GroupSyncCallback(this));
	}
}
