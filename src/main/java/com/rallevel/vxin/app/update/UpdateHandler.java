/*
 * Dispatches update-flow messages for UpdateManager on the handler's thread, working directly on
 * its package-visible fields.
 */
package com.rallevel.vxin.app.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.PackageUtils;

import java.io.File;

class UpdateHandler extends Handler {
	final UpdateManager manager;
	
	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		    // Posted with what 0 by the content observer on each download change; polls the
		    // current progress.
		    case 0:
		    	manager.refreshDownloadStatus(manager.context, manager.downloadId);
		    	break;
		    case 1:
		    	// Posted on success: closes the progress dialog, stops observing, and installs the
		    	// file saved under the name startDownload chose.
		    	manager.progressDialog.dismiss();
		    	manager.unregisterDownloadObserver(manager.context);
		    	PackageUtils.installNormal(manager.context, 
		    			manager.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
		    			+ File.separator + FileUtils.getFileName(manager.updateInfo.getUrl()));
		    	break;
			case 257:
				manager.handleUpdateInfo(msg);
				break;
			case 80008:
				manager.handleAppDetail(msg);
				break;
			case 3:
				try {
					// Errors while dismissing the loading dialog are printed and ignored.
					DialogFactory.dismissDialog();
		
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
}
