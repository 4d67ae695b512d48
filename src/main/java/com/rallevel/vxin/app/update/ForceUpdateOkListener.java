/*
 * Confirm action of the forced-upgrade dialog: dismisses and clears the manager's dialog, then
 * starts downloading the package URL and stores the returned id in the manager for status polling.
 */
package com.rallevel.vxin.app.update;

import android.view.View;

import com.rallevel.vxin.app.bean.UpdateInfo;
import com.rallevel.vxin.utils.DialogFactory;

class ForceUpdateOkListener implements DialogFactory.OnBtnOKListener {
	final UpdateManager manager;
	
	private final UpdateInfo updateInfo;
	
	ForceUpdateOkListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}
	
	@Override
	public void onClick(View view) {
		manager.updateDialog.dismiss();
		manager.updateDialog = null;
		manager.downloadId = manager.startDownload(manager.context, updateInfo.getUrl());
	}
	
}
