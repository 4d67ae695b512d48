/*
 * Dialog button handler that ends the user's part in a group. The owner flag chosen at
 * construction decides between dissolving the group and leaving it. Either reply refreshes the
 * group list through a callback that reads this listener's activity.
 */
package com.rallevel.vxin.group.ui;

import android.content.DialogInterface;

import com.zentarel.api.GroupContactManager;
import com.app.cache.model.Group;

class GroupExitClickListener implements DialogInterface.OnClickListener {
	private final boolean owner; private final Group group;
	
	final GroupListActivity activity;

	GroupExitClickListener(GroupListActivity groupListActivity, boolean b, Group g){
		activity = groupListActivity;
		owner = b;
		group = g;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner) {// 群主解散组
			GroupContactManager.getInstance().dissolveGroup(
					activity.mContext, group.getGroupId(),
					new GroupMemberLoadCallback(this));
		} else {// 非群主退出组
			GroupContactManager.getInstance().delGroup(
					activity.mContext, group.getGroupId(),
					new GroupMemberReloadCallback(this));
		}
	}

}
