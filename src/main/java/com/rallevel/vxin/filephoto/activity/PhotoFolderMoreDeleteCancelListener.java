/*
 * Cancel button of the photo delete confirmation dialog. It closes the dialog and clears the
 * activity's confirmDialog field, so no closed dialog is kept.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class PhotoFolderMoreDeleteCancelListener implements DialogFactory.OnBtnCancleListener {
    final PhotoFolderMoreActivity activity;

    PhotoFolderMoreDeleteCancelListener(PhotoFolderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmDialog.dismiss();
        this.activity.confirmDialog = null;
    }
}
