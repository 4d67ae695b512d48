package com.rallevel.vxin.app.update;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final UpdateManager manager;
	
	DownloadCancelListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.downloadManager.pauseDownload(manager.downloadId);
		manager.progressDialog.dismiss();
	}

}
