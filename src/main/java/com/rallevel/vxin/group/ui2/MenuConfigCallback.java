/*
 * Handles the response to a workbench submenu config request. The parsed list is checked by its
 * first entry: an f_type of "0" sends the whole list to AssetListAty, and anything else opens
 * FunDataListAty with the project and menu ids. An empty list shows a toast instead. The error,
 * parse-failure and normal paths each dismiss the progress dialog that WorkbenchMenuClickListener
 * showed before the request.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.activity.AssetListAty;
import com.rallevel.vxin.wb.activity.FunDataListAty;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

class MenuConfigCallback implements HttpCallback {

	final WorkbenchFragment fragment;
	private final String projectId;
	private final String menuId;

	MenuConfigCallback(WorkbenchFragment fragment, final String projectId, final String menuId) {
		this.fragment = fragment;
		this.projectId = projectId;
		this.menuId = menuId;
	}

	@Override
	public void onError(VolleyError error) {
		DialogFactory.dismissProgressDialog(fragment.activity);
		ToastUtils.show(fragment.activity, "获取菜单功能失败.");
		LogManager.log(WorkbenchFragment.TAG, "", error.getMessage());
	}

	@Override
	public void onSuccess(String result) {
		List datas = null;
		try {
			datas = ResponseParser.parseRespList(fragment.activity, result);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(fragment.activity, "获取项目菜单失败");
			LogManager.log(WorkbenchFragment.TAG, "wb", e.getMessage());
			DialogFactory.dismissProgressDialog(fragment.activity);
			return;
		}

		// Only the first entry's f_type decides the target screen; all entries are passed on
		// unchanged.
		if (datas != null && datas.size() > 0) {// 存在
			LinkedTreeMap obj = (LinkedTreeMap) datas.get(0);
			Object types = obj.get("f_type");
			if (types != null && "0".equals(types.toString())) {// 跳转到资产列表
				Intent intent = new Intent(fragment.activity, AssetListAty.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("isAssetMenuFromWorkbench", true);
				// The list is cast to Serializable so that the Serializable putExtra overload is
				// used.
				intent.putExtra("assetTypeList", (Serializable) datas);
				fragment.startActivity(intent);
			} else {
				// 跳转到各功能列表
				Intent intent = new Intent(fragment.activity, FunDataListAty.class);
				intent.putExtra("funs", (Serializable) datas);
				intent.putExtra("pId", projectId);
				intent.putExtra("mId", menuId);
				intent.putExtra("assetId", "");
				intent.putExtra("assetClassify", "");
				// Launched through the hosting activity here, while the asset branch launches
				// through the fragment.
				fragment.activity.startActivity(intent);
			}
		} else {
			ToastUtils.show(fragment.activity, "此菜单没有配置功能!");
		}
		// Reached after either launch or the empty-config toast, and closes the dialog opened
		// before loadProjectMenu.
		DialogFactory.dismissProgressDialog(fragment.activity);
	}
}
