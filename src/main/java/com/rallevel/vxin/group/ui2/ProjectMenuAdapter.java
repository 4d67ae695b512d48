/*
 * List adapter for the project drop-down popup. It reads WorkbenchFragment.projectList on every
 * call, so a list newly assigned by ProjectListCallback shows without copying. Each row shows the
 * project's p_name through a ProjectMenuViewHolder that is reused through the view tag.
 */
package com.rallevel.vxin.group.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.dudu.zsyw.R;
import com.google.gson.internal.LinkedTreeMap;

class ProjectMenuAdapter extends BaseAdapter {

	final WorkbenchFragment fragment;
	private LayoutInflater inflater = null;

	public ProjectMenuAdapter(WorkbenchFragment fragment) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.activity);
	}

	public LinkedTreeMap getProjectAt(int pos) {
		// Returns null when there is no list, but getCount reports 0 in that case, so the ListView
		// asks for no rows.
		return fragment.projectList != null ? (LinkedTreeMap) fragment.projectList.get(pos) : null;
	}

	@Override
	public int getCount() {
		return fragment.projectList != null ? fragment.projectList.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return getProjectAt(pos);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectMenuViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.workbench_menu_item, null);
			holder = new ProjectMenuViewHolder(this, convertView);
		} else {
			holder = (ProjectMenuViewHolder) convertView.getTag();
		}
		LinkedTreeMap item = getProjectAt(position);
		
		holder.nameView.setText(item.get("p_name").toString());
		return convertView;
	}

}
