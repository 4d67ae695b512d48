/*
 * Treats the back key on the loading dialog as a cancel: it dismisses the dialog and flags the
 * task as cancelled.
 */
package com.rallevel.vxin.common.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
   final LoadingTask task;

    LoadingKeyListener(LoadingTask loadingtask) {
        super();
        task = loadingtask;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Any key other than back is not handled and is passed on.
        if (i != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialoginterface.dismiss();
        task.setCancelled(true);
        // Even for back, false leaves the event unconsumed, so the dialog's own back handling
        // still runs.
        return false;
    }
}
