package com.rallevel.vxin.group.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * 长按的ContextMenu初始化
 */
class GroupContextMenuListener implements View.OnCreateContextMenuListener {
	
	final GroupListActivity activity;
	/**
	 * No items are added, so a long press shows an empty menu.
	 */
	GroupContextMenuListener(GroupListActivity groupListActivity){ activity = groupListActivity; }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,ContextMenu.ContextMenuInfo menuInfo) {
	}

}
