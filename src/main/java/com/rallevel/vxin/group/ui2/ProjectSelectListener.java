/*
 * Handles a tap in the project popup. It replaces the grid's menu items with those of the chosen
 * project, saves that project's id under sp_p_id, closes the popup and reloads the latest post.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.google.gson.internal.LinkedTreeMap;

class ProjectSelectListener implements AdapterView.OnItemClickListener {

	final WorkbenchFragment fragment;
	private final Context context;

	ProjectSelectListener(WorkbenchFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Must run before clear(): removeItems removes the very objects held in menuItems, so
		// clearing first would leave the old entries in the grid.
		fragment.menuAdapter.removeItems(fragment.menuItems);
		fragment.menuItems.clear();
		fragment.currentProject = (LinkedTreeMap) fragment.projectList.get(position);
		fragment.titleView.setText(fragment.currentProject.get("p_name").toString());
		SharedPreferencesUtil.putString(context, "sp_p_id", fragment.currentProject.get("p_id").toString());
		fragment.buildMenuItems();
		if (fragment.menuPopup.isShowing()) {
			fragment.menuPopup.dismiss();
		}
		fragment.loadDynamics();
	}
}
