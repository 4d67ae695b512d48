/*
 * Downloads the cloud backup file named by the activity's current sync record on a
 * ProgressExecutor worker, then hands the Boolean outcome to onBackupDone.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;

import com.rallevel.vxin.utils.ProgressExecutor;

class BackupExecutor extends ProgressExecutor {
    final CloudBackupActivity activity;
    BackupExecutor(CloudBackupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public Object execute() {
        return backup();
    }

    /**
     * Reads mediaId and filename from activity.syncRecord, so that record must be set before the
     * executor runs; the activity's type and handler are passed through unchanged.
     */
    public Boolean backup() {
        Boolean result = BackupHelper.downloadBackupFile(activity, activity.syncRecord.getMediaId(),
                activity.syncRecord.getFilename(), activity.type, activity.handler);
        return result;
    }

    @Override
    public void doResult(Object result) {
        onBackupDone((Boolean) result);
    }

    public void onBackupDone(Boolean result) {

    }
}
