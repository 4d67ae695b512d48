/*
 * First stage of the department load. When the tree query returns a top node, that node is added
 * to the department view, and a contact query for it is started whose reply goes to
 * GroupListCallback.
 */
package com.rallevel.vxin.thrid;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.b.a.a.cache.TreeNode;

class GroupLoadCallback2 implements ResultCallback {
   final SelectCuserActivity activity;
    GroupLoadCallback2(SelectCuserActivity paramsearchFragment) {
		activity = paramsearchFragment;
	}

	public void onResult(Result result) {
		TreeNode topNode = (TreeNode) result.getData();
		if (topNode != null) {
			// The top node is added at level 1; ReloadClickListener later uses a node's level as
			// the index from which to drop tree views.
			activity.addDepartmentView(activity.mContext, topNode,
					1);
			GroupContactManager.getInstance().getContactData(activity.mContext,
					topNode.getId(),activity.treeTable, SelectCuserActivity.multiSelect, new GroupListCallback(this));
		}
	}
}
