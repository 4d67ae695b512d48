/*
 * Handles the reply to dissolving a group from the list screen. Code 0 or 3 hands the returned
 * data to the group adapter, even when it is null. Other codes show the mapped error.
 */
package com.rallevel.vxin.group.ui;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class GroupMemberLoadCallback implements ResultCallback {
	
	final GroupExitClickListener owner;
	GroupMemberLoadCallback(GroupExitClickListener listener){ owner = listener; }

	@Override
	public void onResult(Result result) {
		if (result.getCode() == 0 || result.getCode() == 3) {
			// 更新UI
				owner.activity.groupAdapter.setGroups((List) result.getData());
		} else {
			owner.activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
	}

}
