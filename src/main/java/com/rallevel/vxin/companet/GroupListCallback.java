/*
 * Replaces the activity's group list with a loaded result. Only code 0 with non-null data updates
 * allGroups and the adapter and dismisses the loading dialog; any other result leaves the list,
 * the adapter and the dialog as they were.
 */
package com.rallevel.vxin.companet;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.List;

class GroupListCallback implements ResultCallback {

	final AddGroupListActivity activity;

	GroupListCallback(AddGroupListActivity addgrouplistactivity) {
		activity = addgrouplistactivity;
	}

	public void onResult(Result result) {
		if (null != result && result.getCode() == 0) {
			if (result.getData() != null) {
				activity.allGroups = (List<Group>) result.getData();
				activity.groupAdapter.setItems(activity.allGroups);
				DialogFactory.dismissDialog();
			}
		}
	}
}
