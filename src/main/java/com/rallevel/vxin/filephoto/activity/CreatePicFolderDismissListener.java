/*
 * Dismiss listener for the create-picture-folder screen that calls dismiss on the same dialog
 * whenever that dialog is dismissed.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.DialogInterface;

class CreatePicFolderDismissListener implements DialogInterface.OnDismissListener {
    final CreatePicFolderActivity activity;

    CreatePicFolderDismissListener(CreatePicFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
