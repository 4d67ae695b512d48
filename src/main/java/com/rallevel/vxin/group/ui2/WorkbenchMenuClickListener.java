/*
 * Handles taps on workbench grid entries according to each entry's type. Type "0" shows a progress
 * dialog and asks WorkbenchFragment to load a submenu config. Types "1" to "6" open a fixed screen
 * with the current project id, and any other type does nothing. A tap while no project is current
 * only shows a toast.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.activity.AdvAty;
import com.rallevel.vxin.wb.activity.AssetMapAty;
import com.rallevel.vxin.wb.activity.AssetTeamAty;
import com.rallevel.vxin.wb.activity.DynamicByAssetTypeAty;
import com.rallevel.vxin.wb.activity.ProjectPictureAty;
import com.rallevel.vxin.wb.activity.ProjectWenjianAty;

class WorkbenchMenuClickListener implements AdapterView.OnItemClickListener {

	final WorkbenchFragment fragment;

	WorkbenchMenuClickListener(WorkbenchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		WorkbenchMenuItem mi = fragment.menuAdapter.getItemAt(position);
		if (fragment.currentProject == null || fragment.currentProject.size() == 0) {
			ToastUtils.show(fragment.activity, "请选择项目");
			return;
		}
		// p_id is read from the project map as a string and passed on as the projectId extra.
		final String projectId = fragment.currentProject.get("p_id").toString();
		String type = mi.getType();
		String menuId = mi.getId();
		Intent intent = null;
		if ("0".equals(type)) {
			// 子菜单加载配置
			DialogFactory.showProgressDialog(fragment.activity);
			fragment.loadProjectMenu(projectId, menuId);
		} else {
			// 进入各个功能列表
			if ("1".equals(type)) {
				intent = new Intent(fragment.activity, AdvAty.class);
			} else if ("2".equals(type)) {
				intent = new Intent(fragment.activity, DynamicByAssetTypeAty.class);
			} else if ("3".equals(type)) {
				intent = new Intent(fragment.activity, AssetMapAty.class);
			} else if ("4".equals(type)) {
				intent = new Intent(fragment.activity, ProjectWenjianAty.class);
			} else if ("5".equals(type)) {
				intent = new Intent(fragment.activity, ProjectPictureAty.class);
			} else if ("6".equals(type)) {
				intent = new Intent(fragment.activity, AssetTeamAty.class);
			}
			// Unknown types leave intent null, so such a tap is ignored without any message.
			if (intent != null) {
				intent.putExtra("projectId", projectId);
				fragment.startActivity(intent);
			}
		}
	}
}
