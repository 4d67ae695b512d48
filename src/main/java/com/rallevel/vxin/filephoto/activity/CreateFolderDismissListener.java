/*
 * Reacts to a dialog being dismissed by calling dismiss on that same dialog interface; nothing on
 * the activity is touched.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.DialogInterface;

class CreateFolderDismissListener implements DialogInterface.OnDismissListener {
    final CreateFolderActivity activity;

    CreateFolderDismissListener(CreateFolderActivity createfolderactivity) {
        super();
        activity = createfolderactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        dialoginterface.dismiss();
    }
}
