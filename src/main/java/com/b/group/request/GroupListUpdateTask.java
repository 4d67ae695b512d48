/*
 * Removes a set of members from a group and reports back through a Handler. run() assigns the
 * GroupDao and either sends code 100 when offline or posts a GroupListUpdateRequest. The reply
 * then comes through GroupListUpdateCallback to handleResponse or sendResult. run() must come
 * before handleResponse, which uses database.
 */
package com.b.group.request;

import android.content.Context;
import android.os.Handler;

import com.b.a.a.cache.Record;
import com.group.http.GroupHttp;
import com.app.cache.model.CallbackResult;
import com.app.cache.store.GroupDao;
import com.app.mobile.core.util.net.NetworkUtil;

import java.util.List;

public class GroupListUpdateTask implements Runnable {
	Context context;
	private GroupDao database;
	/**
	 * Holds the caller's list by reference; GroupListUpdateRequest and handleResponse both read
	 * it.
	 */
	List groupList;
    String groupId;
	private Handler handler;
	private int what;
	
	public GroupListUpdateTask(Handler handler, int what, Context context, String groupId, List groupList) {
		this.handler = handler;
		this.what = what;

		this.context = context;
		this.groupId = groupId;
		this.groupList = groupList;
	}
	
	/**
	 * Codes 0 and 3 delete each sent member locally by its idInGroup. The payload is always the
	 * stored member list.
	 */
	void handleResponse(String returnedXml) {
		CallbackResult result = new CallbackResult();
		result = GroupHttp.parseGroupResult(returnedXml);
		
		if (result.getResultCode() == 0 || result.getResultCode()==3) {
			// groupList is a raw List, so every element must be a Record, or this loop throws
			// ClassCastException.
			List<Record> recordList = groupList;

			for (Record record : recordList) {
				database.deleteGroupUser(record.getIdInGroup());
			}
		}
		List groupUsers = database.getGroupUsers(groupId);
		result.setPayload(groupUsers);
		sendResult(result);
	}
	
	void sendResult(CallbackResult result) {
		handler.obtainMessage(what, result).sendToTarget();
	}

	@Override
	public void run() {
		database = GroupDao.getInstance(context);
		CallbackResult result = new CallbackResult();
		
		if (!NetworkUtil.isNetworkAvailable(context)) {
		  result.setResultCode(100);
		  sendResult(result);
		} else {
		  handler.post(new GroupListUpdateRequest(this));
		}
	}

}
