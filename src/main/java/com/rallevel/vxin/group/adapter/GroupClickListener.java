/*
 * Click handler for a category header row: it asks the adapter to flip the category keyed by the
 * node's groupDescription and to redraw this row's arrow.
 */
package com.rallevel.vxin.group.adapter;

import android.view.View;

import com.app.cache.model.Group;

class GroupClickListener implements View.OnClickListener {

	private final Group node;
	private final GroupViewHolder holder;
	final GroupListTreeAdapter adapter;

	GroupClickListener(GroupListTreeAdapter adapter, Group node,
			GroupViewHolder holder) {
		this.adapter = adapter;
		this.node = node;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleGroup(node.getGroupDescription(), holder.expandIcon);
	}
}
