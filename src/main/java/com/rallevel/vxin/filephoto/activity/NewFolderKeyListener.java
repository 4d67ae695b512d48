/*
 * Key listener that dismisses the dialog on any key event, down or up. It returns false, so the
 * event is not consumed.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NewFolderKeyListener implements DialogInterface.OnKeyListener {
    final NewFolderActivity activity;

    NewFolderKeyListener(NewFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.dismiss();
        return false;
    }
}
