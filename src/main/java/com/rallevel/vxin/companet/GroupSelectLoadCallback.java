/*
 * Fills the group picker from the groups that were loaded. When none came back, it shows a loading
 * dialog and asks GroupContactManager to fetch groups for the user's mobile number.
 */
package com.rallevel.vxin.companet;

import java.util.List;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

class GroupSelectLoadCallback implements ResultCallback {
	final AddGroupForSelectActivity activity;
	GroupSelectLoadCallback(AddGroupForSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result result) {
		activity.allGroups = (List) result.getData();
		// A null list and an empty list both trigger the fetch, and its result goes to
		// ContactLoadCallback. Otherwise the adapter gets the same list that was stored in
		// allGroups.
		if(activity.allGroups == null || activity.allGroups.size() == 0){
			DialogFactory.showLoadingDialog(activity.mContext, "正在加载数据,请稍等...");
			GroupContactManager.getInstance().getGroups(activity.mContext, true,
					AppConfig.getMobile(activity.mContext), new ContactLoadCallback(this));
		}else{
			activity.groupAdapter.setItems(activity.allGroups);
		}
		
	}

}
