/*
 * Caches the icon and name views of one menu cell and stores itself as the cell's tag, so
 * WorkbenchGridAdapter can rebind a recycled cell without looking up the views again.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class WorkbenchGridViewHolder {

	final WorkbenchGridAdapter adapter;
	ImageView iconView;
	TextView nameView;

	public WorkbenchGridViewHolder(WorkbenchGridAdapter adapter, View view) {
		this.adapter = adapter;
		iconView = (ImageView) view.findViewById(R.id.iv_icon);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		view.setTag(this);
	}
}
