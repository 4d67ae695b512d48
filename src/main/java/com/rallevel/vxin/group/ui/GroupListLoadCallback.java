/*
 * Fills the group list from a load reply. Code 0 with data replaces the adapter's groups, and
 * anything else shows the mapped error. The pull-to-refresh indicator is stopped in every case.
 */
package com.rallevel.vxin.group.ui;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class GroupListLoadCallback implements ResultCallback {
	
	final GroupListActivity activity;
	GroupListLoadCallback(GroupListActivity groupListActivity){ activity = groupListActivity; }

	@Override
	public void onResult(Result result) {
		if(result.getCode() == 0 && result.getData() != null){
			List groups = (List) result.getData();
			activity.groupAdapter.setGroups(groups);
		}else {
			activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
		activity.groupListView.stopRefresh();
	}

}
