/*
 * Handles a tap on a department tag in the tree path. It trims the tree layout back to that node's
 * level, refreshes the layout, and reloads the node's contacts through TagReloadCallback.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.view.View;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.TreeNode;

class TagRemoveClickListener implements View.OnClickListener {
	private final Context context;
	private final TreeNode group;
	final AddCompanyCotactActivity activity;
	TagRemoveClickListener(AddCompanyCotactActivity activity, TreeNode group, Context context) {
		this.activity = activity;
		this.context = context;
		this.group = group;
	}
	@Override
	public void onClick(View view) {
		// Removes the views from index level onward, with the count clamped at 0. For example, 5
		// children at level 2 removes 3 views and keeps the first 2.
		activity.treeLayout.removeViews(group.getLevel(), activity.treeLayout.getChildCount()
				- group.getLevel() < 0 ? 0 : activity.treeLayout.getChildCount()
				- group.getLevel());
		activity.refreshTreeLayout();
		GroupContactManager.getInstance().getContactData(context, group.getId(),
				activity.treeTable, false,
				new TagReloadCallback(this));
	}
}
