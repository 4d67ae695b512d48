/*
 * Caches the name TextView of one project row and sets itself as the row's tag, so
 * ProjectMenuAdapter can reuse it when the row is recycled.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class ProjectMenuViewHolder {

	final ProjectMenuAdapter adapter;
	TextView nameView;

	public ProjectMenuViewHolder(ProjectMenuAdapter adapter, View view) {
		this.adapter = adapter;
		nameView = (TextView) view.findViewById(R.id.tv_typename);
		view.setTag(this);
	}
}
