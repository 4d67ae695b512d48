/*
 * Confirm button of the restore prompt: it closes and clears BackupHelper.confirmDialog, then
 * starts a RestoreExecutor over the backup map and the map of already restored entries.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

import java.util.Map;

class RestoreConfirmListener implements DialogFactory.OnBtnOKListener {
    private final Map backupMap;
    private final Context context;
    private final Map restoredMap;
    private final Handler handler;

    RestoreConfirmListener(Context ctx, Map backup, Map restored, Handler hand) {
        context = ctx;
        backupMap = backup;
        restoredMap = restored;
        handler = hand;
    }

    @Override
    public void onClick(View v) {
        BackupHelper.confirmDialog.dismiss();
        BackupHelper.confirmDialog = null;
        // The same context fills both context parameters; the progress dialog is switched off
        // before start, and completion is reported through the handler.
        RestoreExecutor restore = new RestoreExecutor(this, context, backupMap, restoredMap, context, handler);
        restore.setShowProgressDialog(false);
        restore.start();
    }
}
