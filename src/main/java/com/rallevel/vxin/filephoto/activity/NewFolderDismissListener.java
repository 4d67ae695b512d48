/*
 * Dismiss listener for the new-folder screen that calls dismiss on the same dialog whenever that
 * dialog is dismissed.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.DialogInterface;

class NewFolderDismissListener implements DialogInterface.OnDismissListener {
    final NewFolderActivity activity;

    NewFolderDismissListener(NewFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
