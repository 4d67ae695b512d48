/*
 * Receives the first group load for SelectGroupActivity and stores the returned groups on the
 * activity. A non-empty result goes straight to groupAdapter. A null or empty result shows a
 * loading dialog and asks GroupContactManager for the groups again, and GroupReloadCallback
 * completes that second load.
 */
package com.rallevel.vxin.thrid;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.List;

/**
 * 组信息加载回调
 *
 */
class GroupLoadCallback implements ResultCallback {
	
	final SelectGroupActivity activity;
	
	GroupLoadCallback(SelectGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result object) {
		activity.groups = (List<Group>)object.getData();
		if(activity.groups == null || activity.groups.size() == 0){
			DialogFactory.showLoadingDialog(activity.mContext, "正在加载数据，请稍等...");
			GroupContactManager.getInstance().getGroups(activity.mContext, true, AppConfig.getMobile(activity.mContext), new GroupReloadCallback(this));
		}else{
			activity.groupAdapter.setGroups(activity.groups);
		}
	}
}
