/*
 * Handles a tap on a department entry in the tree history. It trims the tree views after that
 * entry and recolors the remaining ones, then reloads that department's contacts;
 * ReloadResultCallback delivers the result.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.View;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.TreeNode;

class ReloadClickListener implements View.OnClickListener {
	private final Context context;
	private final TreeNode pageInfo;
	final SelectCuserActivity activity;
	
	ReloadClickListener(SelectCuserActivity paramsearchFragment, TreeNode treeNode, Context paramContext) {
		activity = paramsearchFragment;
		pageInfo = treeNode;
		context = paramContext;
	}
	
	@Override
	public void onClick(View arg0) {
		// Removes every child from index level onward: with 5 children and level 2, views 2 to 4
		// are removed (count 3). If level exceeds the child count, the negative count is clamped
		// to 0.
		activity.treeLayout.removeViews(pageInfo.getLevel(), (activity.treeLayout.getChildCount()-pageInfo.getLevel())<0?0:(activity.treeLayout.getChildCount()-pageInfo.getLevel()));
		activity.updateTreeColors();
		// Multi-select is passed as false here, unlike the initial load, which passes the
		// activity's multiSelect flag.
		GroupContactManager.getInstance().getContactData(context, pageInfo.getId(),activity.treeTable, false, new ReloadResultCallback(this));
	}

}
