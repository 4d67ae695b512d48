/*
 * Handles a refresh of the group list. Unlike a plain load, it keeps the current groups when the
 * reply is an empty list. It stops the refresh indicator either way.
 */
package com.rallevel.vxin.group.ui;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class GroupListRefreshCallback implements ResultCallback {
	
	final GroupListActivity activity;
	GroupListRefreshCallback(GroupListActivity groupListActivity){ activity = groupListActivity; }

	@Override
	public void onResult(Result result) {
		if(result.getCode() == 0 && result.getData() != null){
			List groups = (List) result.getData();
			if(groups != null && groups.size() != 0){
				activity.groupAdapter.setGroups(groups);
			}
			
		}else{
			// A reply with code 0 but null data also lands here.
			activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
		activity.groupListView.stopRefresh();
	}

}
