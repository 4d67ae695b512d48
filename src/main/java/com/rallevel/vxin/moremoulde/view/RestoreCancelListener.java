/*
 * Cancel button of the restore prompt: it closes the static BackupHelper.confirmDialog, clears
 * that field, and also dismisses the shared DialogFactory dialog.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class RestoreCancelListener implements DialogFactory.OnBtnCancleListener {

    RestoreCancelListener() {
    }

    @Override
    public void onClick(View v) {
        BackupHelper.confirmDialog.dismiss();
        BackupHelper.confirmDialog = null;
        DialogFactory.dismissDialog();
    }
}
