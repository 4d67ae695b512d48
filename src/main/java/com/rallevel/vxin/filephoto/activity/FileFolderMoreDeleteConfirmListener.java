/*
 * OK button of the delete confirmation. It closes and clears the dialog, then starts a
 * FileFolderMoreDeleteExecutor with a progress dialog shown to delete the selected files on the
 * server.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;

class FileFolderMoreDeleteConfirmListener implements DialogFactory.OnBtnOKListener {
    final FileFolderMoreActivity activity;

    FileFolderMoreDeleteConfirmListener(FileFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmDialog.dismiss();
        this.activity.confirmDialog = null;
        ProgressExecutor executor = new FileFolderMoreDeleteExecutor(this, this.activity.context);
        executor.setShowProgressDialog(true);
        executor.start();
    }
}
