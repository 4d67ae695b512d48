/*
 * Flags the owning LoadingTask as cancelled whenever its loading dialog is dismissed.
 */
package com.rallevel.vxin.common.view;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
    final LoadingTask task;

    LoadingDismissListener(LoadingTask loadingtask) {
        super();
        task = loadingtask;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        dialoginterface.dismiss();
        // This also fires when LoadingTask dismisses the dialog after finishing. The result kind
        // is chosen before that dismissal, so that run still reports its outcome.
        task.setCancelled(true);
    }
}
