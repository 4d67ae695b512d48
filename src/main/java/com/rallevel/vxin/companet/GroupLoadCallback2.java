/*
 * Handles a loaded department node by adding its view at level 1. It then requests that
 * department's contacts, and GroupReloadCallback2 puts them into the contact adapter.
 */
package com.rallevel.vxin.companet;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.b.a.a.cache.TreeNode;

class GroupLoadCallback2 implements ResultCallback {
	final AddCompanyCotactActivity activity;
	GroupLoadCallback2(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result result) {
		TreeNode group = (TreeNode) result.getData();
		// A null node does nothing, leaving both the tree and the list unchanged.
		if(group != null){
			activity.addDepartmentView(activity.mContext, group, 1);
			GroupContactManager.getInstance().getContactData(activity.mContext, group.getId(),
					activity.treeTable,AddCompanyCotactActivity.isOwner,
					new GroupReloadCallback2(this));
		}
		
	}
	
}
