package com.rallevel.vxin.group.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.app.cache.model.Group;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.api.GroupContactManager;

/**
 * 长按的ContextMenu初始化
 */
class GroupContextMenuListener implements View.OnCreateContextMenuListener {
	
	final GroupListActivity activity;
	/**
	 * A group's row offers edit (257) and dissolve, or quit for a member (258), as
	 * GroupListActivity.onContextItemSelected handles them; the search header and the category rows offer nothing.
	 */
	GroupContextMenuListener(GroupListActivity groupListActivity){ activity = groupListActivity; }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,ContextMenu.ContextMenuInfo menuInfo) {
		Group group = (Group) activity.groupListView.getAdapter().getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		if (group != null && !group.isPinned()) {
			menu.add(0, 257, 0, "编辑项目组");
			// the same check as the dialog that 258 opens
			boolean isGroupLeader = GroupContactManager.getInstance().isGroupCreator(activity.mContext,
					AppConfig.getMobile(activity.mContext), group.getGroupId());
			menu.add(0, 258, 1, isGroupLeader ? "解散项目组" : "退出项目组");
		}
	}

}
