/*
 * Handles the reply to leaving a group from the list screen. The group adapter is replaced only
 * for code 0 or 3 with non-null data. Otherwise, including a success code without data, the mapped
 * error is shown.
 */
package com.rallevel.vxin.group.ui;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class GroupMemberReloadCallback implements ResultCallback {
		
	final GroupExitClickListener owner;
	GroupMemberReloadCallback(GroupExitClickListener listener){ owner =listener;	}

	@Override
	public void onResult(Result result) {
		if ((result.getCode() == 0 || result.getCode() == 3) && result.getData() != null) {
			// 更新UI
			owner.activity.groupAdapter.setGroups((List) result.getData());
		} else {
			owner.activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
	}

}
