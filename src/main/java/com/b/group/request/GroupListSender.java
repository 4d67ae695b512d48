/*
 * Sends a member-list change for one group and, when the server accepts it, refreshes that group's
 * members before reporting. start() loads the GroupDao and either reports code 100 when offline or
 * posts a PostLogRunnable, which calls sendLog. LogCallback hands the reply to handleResponse. On
 * codes 0 or 6, requestGroupRefresh asks for the current members and leaves the final report to
 * GroupRefreshCallback. database is assigned only in start(), which must therefore run first; the
 * callbacks read database, groupId and context directly.
 */
package com.b.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.ApiUrls;
import com.b.a.a.cache.Record;
import com.group.http.GroupHttp;
import com.group.http.GroupJson;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.StringUtil2;
import com.zentarel.api.util.log.DebugLog;
import com.zentarel.api.util.http.HttpRequester;
import com.app.mobile.core.util.net.NetworkUtil;
import com.zentarel.api.util.http.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListSender {
	Context context;
	String groupId;
	private List groupList = new ArrayList();
	GroupDao database;
	private Handler handler;
	private int what;

	public GroupListSender(Handler handler, int what, Context context, String groupId, List memberList) {
		this.handler = handler;
		this.what = what;

		this.context = context;
		this.groupId = groupId;
		// The caller's members are copied into this object's own list, so later adds or removes on
		// memberList do not change the request. A null or empty memberList leaves the list empty.
		this.groupList.clear();
		if(memberList != null && memberList.size() > 0) {
			this.groupList.addAll(memberList);
		}
	}
	
	void handleResponse(String returnedXml) {
		CallbackResult result = new CallbackResult();
		result = GroupHttp.parseGroupResult(returnedXml);

		// Code 3 is reported at once, and no refresh is made.
		if (result.getResultCode()==3) {
			sendResult(result);
		} else {
			if (result.getResultCode() == 6 || result.getResultCode() == 0) {
				List<Record> recordList = new ArrayList<Record>();
				recordList.addAll(groupList);
				StringBuilder builder = new StringBuilder();
				for (Record record : recordList) {
					if (!StringUtil2.isBlank(record.getName())) {
						builder.append(record.getName() + ",");
					}
				}
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}
				if (builder.length() > 20) {
					builder.delete(20, builder.length() - 1);
					builder.append("...");
				}
				Group workFlow = new Group();
				GroupDao groupDao = GroupDao.getInstance(context);
				workFlow.setGroupId(groupId);
				// The parsed result is handed on instead of sent here, so the caller hears nothing
				// until the refresh reply arrives or fails.
				requestGroupRefresh(result);

			} else if (result.getResultCode() != 0) {
				sendResult(result);
			}
		}
	}

	public void sendResult(CallbackResult result) {
		Message msg = handler.obtainMessage(what, result);
		msg.sendToTarget();
	}

	public void start() {
		database = GroupDao.getInstance(context);
		CallbackResult result = new CallbackResult();
		if (!NetworkUtil.isNetworkAvailable(context)) {
			result.setResultCode(100);
			sendResult(result);
		} else {
			handler.post(new PostLogRunnable(this));
		}
	}

	void sendLog() {
		String xml = GroupHttp.buildRemoveMembersRequest(groupId, GroupJson.buildMemberListJson(groupList));
		Map<String, String> map = new HashMap<String, String>();
		map.put("xml", xml);
		DebugLog.report(context, AppConfig2.rootDir+"/httpGroupLog", "msg_group", "发送报文  url =" + ApiUrls.addGroupMemberUrl() 
				+"\r\n xml =" +xml ,true);
		HttpRequester.requestWithOption(context, RequestMethod.POST, ApiUrls.addGroupMemberUrl(), true, map, new LogCallback(this));
	}
	
	private void requestGroupRefresh(final CallbackResult result) {
		// Sends the group's stored timestamp from GroupDao. GroupRefreshCallback keeps the earlier
		// result so that it can be completed and sent when this reply arrives.
		String xml = GroupHttp.buildGroupUpdateTimeRequest(groupId, database.getTimestamp(groupId));
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("xml", xml);
		HttpRequester.requestWithOption(context, RequestMethod.POST, ApiUrls.getGroupMemberUrl(), true, 
				map, new GroupRefreshCallback(this, result));
	}

}
