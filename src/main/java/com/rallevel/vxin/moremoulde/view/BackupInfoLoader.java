/*
 * Queries the server-side backup list for the stored mobile number on a ProgressExecutor. When
 * that reply succeeds, it reloads the local backup records for the activity's type and shows the
 * first one as the last backup.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;

import com.app.cache.model.CloudBackup;
import com.app.cache.model.GroupSection;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.List;

class BackupInfoLoader extends ProgressExecutor {
    final CloudBackupActivity activity;
    BackupInfoLoader(CloudBackupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public Object execute() {
        return queryBackupInfo();
    }

    public GroupSection queryBackupInfo() {
        return BackupHelper.fetchBackupList(activity.context, AppConfig.getMobile(activity
                .context));
    }
    @Override
    public void doResult(Object result) {
        handleBackupInfo((GroupSection) result);
    }

    /**
     * Success means a non-null section whose title is exactly "1"; element 0 of the local list
     * then becomes activity.syncRecord before the display refresh, and an empty list leaves both
     * untouched.
     */
    public void handleBackupInfo(GroupSection gs) {
        if (gs != null && "1".equals(gs.getTitle())) {
            List dataList = BackupHelper.listLocalBackups(activity.context, AppConfig.getMobile(activity.context),
                    activity.type);
            if (dataList.size() > 0) {
                activity.syncRecord = (CloudBackup) dataList.get(0);
                activity.updateLastBackupInfo();
            }
        }
    }
}
