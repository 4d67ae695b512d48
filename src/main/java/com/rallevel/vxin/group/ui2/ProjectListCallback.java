/*
 * Handles the project list response for WorkbenchFragment. It stores the parsed list on the
 * fragment and toggles the menu grid against the empty view. When a project is already current, it
 * opens or closes the project popup. Otherwise it picks the current project from the saved sp_p_id
 * or the first entry, sets the title, builds the menu and loads the latest post. Parse or field
 * errors hide the empty view and show a failure toast.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;

import com.android.volley.VolleyError;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ScreenUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

class ProjectListCallback implements HttpCallback {
	final WorkbenchFragment fragment;

	ProjectListCallback(WorkbenchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(VolleyError error) {
		ToastUtils.show(fragment.activity, "获取项目失败,请稍后再试");
		LogManager.log(WorkbenchFragment.TAG, "wb", error.getMessage());
	}

	@Override
	public void onSuccess(String result) {
		try {
			fragment.projectList = ResponseParser.parseRespList(fragment.activity, result);
			if (fragment.projectList != null && fragment.projectList.size() > 0) {
				fragment.menuGrid.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
				// currentProject is set once a project has been chosen, so later loads, such as
				// from the ll_right_image_menu click, toggle the popup instead of choosing again.
				if (fragment.currentProject != null) {
					// The popup is created once and then reused; ProjectSelectListener calls
					// isShowing on it.
					if (fragment.menuPopup == null) {
						fragment.menuPopup = fragment.createMenuPopup(fragment.activity,
								R.layout.workbench_menu_layout);
					}

					if (fragment.menuPopup.isShowing()) {
						fragment.menuPopup.dismiss();
					} else {
						// The x offset is half the screen width minus dip2px(93). For example, a
						// 1080px width with dip2px(93) = 279 gives 261px; the y offset lifts the
						// popup by dip2px(2).
						fragment.menuPopup.showAsDropDown(
								fragment.getView().findViewById(R.id.rl_title),
								ScreenUtils.getScreenWidth(fragment.getActivity()) / 2
										- Utility.dip2px(93), Utility.dip2px(-2));
					}
				} else {
					String p_id = SharedPreferencesUtil.getString(fragment.activity, "sp_p_id");
					if (!StringUtil.isEmpty(p_id)) {
						// A saved id that matches no project leaves currentProject null, and the
						// check below then falls back to the first project.
						for (LinkedTreeMap p : (List<LinkedTreeMap>) fragment.projectList) {
							if (p.get("p_id").toString().equals(p_id)) {
								fragment.currentProject = p;
								break;
							}
						}
					} else {
						// With no saved id, the first project is chosen and its id is saved, so it
						// is selected again next time.
						fragment.currentProject = (LinkedTreeMap) fragment.projectList.get(0);
						SharedPreferencesUtil.putString(fragment.activity, "sp_p_id", fragment.currentProject.get("p_id").toString());
					}
					if (fragment.currentProject == null) {
						fragment.currentProject = (LinkedTreeMap) fragment.projectList.get(0);
						SharedPreferencesUtil.putString(fragment.activity, "sp_p_id", fragment.currentProject.get("p_id").toString());
					}
					fragment.titleView.setText(fragment.currentProject.get("p_name").toString());
					fragment.buildMenuItems();//先加载配置菜单
					//动态消息提示
					fragment.loadDynamics();
				}
			} else {
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.menuGrid.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// The grid visibility is left as it was; only the empty view is hidden before the
			// toast.
			fragment.emptyView.setVisibility(View.GONE);
			ToastUtils.show(fragment.activity, "获取项目失败,请稍后再试");
			LogManager.log(WorkbenchFragment.TAG, "wb", e.getMessage());
		}
	}
}
