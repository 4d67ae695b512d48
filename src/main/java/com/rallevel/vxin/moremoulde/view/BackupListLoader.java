/*
 * Loads local backup records for the current mobile number and the activity's type in the
 * background. It then makes the first one the activity's sync record, refreshes the last-backup
 * display and asks the activity to restore messages.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;

import com.app.cache.model.CloudBackup;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.List;

class BackupListLoader extends ProgressExecutor {
    final CloudBackupActivity activity;
    BackupListLoader(CloudBackupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object execute() {
        return queryBackupList();
    }

    public List queryBackupList() {
        return BackupHelper.listLocalBackups(activity.context, AppConfig.getMobile(activity.context), activity.type);
    }

    @Override
    public void doResult(Object result) {
        handleBackupList((List) result);
    }

    /**
     * A null list skips the info refresh, and an empty list refreshes without changing syncRecord;
     * restoreMessages runs in every case.
     */
    public void handleBackupList(List dataList) {
        if (dataList != null) {
            if (dataList.size() > 0) {
                activity.syncRecord = (CloudBackup) dataList.get(0);
            }
            activity.updateLastBackupInfo();
        }
        activity.restoreMessages();
    }
}
