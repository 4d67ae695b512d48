/*
 * Runs when the download progress dialog is cancelled: pauses the download, clears is_download so
 * a later update check can run, stops watching download changes and closes the dialog.
 */
package com.rallevel.vxin.app.update;

import android.content.DialogInterface;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final UpdateManager manager;
	
	DownloadCancelListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.downloadManager.pauseDownload(manager.downloadId);
		SharedPreferencesUtil.putBoolean(manager.context, "is_download", false);
		manager.unregisterDownloadObserver(manager.context);
		manager.progressDialog.dismiss();
	}

}
