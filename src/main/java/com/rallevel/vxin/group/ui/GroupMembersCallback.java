/*
 * Loads the group's members into the member screen. On code 0 or 3, the adapter gets the returned
 * list and memberList is refilled from it, with the copy skipped when the data is null. Other
 * codes show the mapped error.
 */
package com.rallevel.vxin.group.ui;

import java.util.ArrayList;
import java.util.Collection;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class GroupMembersCallback implements ResultCallback {
	
	final GroupMemberActivity activity;
	GroupMembersCallback(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }

	@Override
	public void onResult(Result result) {
		if (result.getCode() == 0 || result.getCode() == 3) {
			// 更新UI
				activity.memberAdapter.setContacts((ArrayList) result
						.getData());
				activity.memberList.clear();
				if (result.getData() != null) {
					activity.memberList
							.addAll((Collection) result
									.getData());
				}
		} else {
			activity.showToast(GroupRequestUtil.getErrorMessage(result
					.getCode()));
		}
		// The refresh indicator stops on every path.
		activity.memberListView.stopRefresh();
	}

}
