/*
 * Leaves a group and reports the outcome, together with the remaining local groups, to a Handler.
 * run() loads the GroupDao, then either sends code 100 with the stored group list when offline or
 * posts a GroupExitRequest. That request's callbacks then call handleResponse or sendResult.
 * database is assigned only in run(), so run() must come before any method that uses it.
 */
package com.b.group.request;

import android.content.Context;
import android.os.Handler;

import com.b.a.a.cache.Record;
import com.group.http.GroupHttp;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.app.mobile.core.util.net.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupExitTask implements Runnable {
	Context context;
	private GroupDao database;
	String groupId;
	private Handler handler;
	private int what;
	boolean retry;

	public GroupExitTask(Handler handler, int what, Context context, String groupId, boolean retry) {
		this.handler = handler;
		this.what = what;
		this.context = context;
		this.retry = retry;
		this.groupId = groupId;
	}
	
	/**
	 * Needs database, which run() assigns. Returns a Record whose idInGroup is the member uuid found
	 * by phone.
	 */
	final Record buildGroupData(String phone, String groupId) {
		String uuid = database.getGroupUserUuid(phone, groupId);
		Record user = new Record();
		user.setIdInGroup(uuid);
		return user;
	}
	
	void handleResponse(String returnedXml) {
		CallbackResult result = GroupHttp.parseGroupResult(returnedXml);
		// Codes 0 and 3 both remove the group, its member rows and its data version locally. Any
		// other code leaves local data untouched but is still reported.
		if (result.getResultCode() == 0
				|| result.getResultCode() == 3) {
			database.deleteGroup(groupId);
			database.deleteGroupUsers(groupId);
			database.deleteDataVersion(groupId);
			Group workFlow = new Group();
			workFlow.setGroupId(groupId);
		}
		List<Group> groupList = database.getAllGroups();
		// The cast assumes GroupDao returns an ArrayList. The current group list is attached here
		// and on the offline path alike.
		result.setPayload((ArrayList<Group>) groupList);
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
			List<Group> groupList = database.getAllGroups();
			result.setPayload((ArrayList<Group>) groupList);
			sendResult(result);
		} else {
			handler.post(new GroupExitRequest(this));
		}
	}

}
