/*
 * Handles the first group load for AddGroupListActivity. Non-empty data goes straight to the
 * adapter. Null or empty data instead shows a loading dialog and requests the groups again through
 * GroupContactManager, and GroupReloadCallback applies that reply.
 */
package com.rallevel.vxin.companet;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.List;

class GroupLoadCallback implements ResultCallback {

	final AddGroupListActivity activity;

	GroupLoadCallback(AddGroupListActivity addgrouplistactivity) {
		activity = addgrouplistactivity;

	}

	public void onResult(Result result) {
		activity.allGroups = (List<Group>) result.getData();

		if (activity.allGroups == null || activity.allGroups.size() == 0) {

			DialogFactory.showLoadingDialog(activity.mContext, "正在加载数据,请稍等...");

			GroupContactManager.getInstance().getGroups(activity.mContext, true,
					AppConfig.getMobile(activity.mContext),
					new GroupReloadCallback(this));
			// Returning here leaves the adapter untouched until GroupReloadCallback sets it.
			return;
		}

		activity.groupAdapter.setItems(activity.allGroups);
	}
}
