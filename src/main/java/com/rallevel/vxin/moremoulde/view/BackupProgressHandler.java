/*
 * Applies backup progress messages on the UI thread. A message with what 1 carries three counts
 * for the activity's text views, and any other code closes the shared dialog and refreshes the
 * last-backup info.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class BackupProgressHandler extends Handler {
    final CloudBackupActivity activity;
    BackupProgressHandler(CloudBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Elements 0, 1 and 2 fill localNumsText, cloudNumsText and upNumsText in that
                // order, so the array needs at least three entries.
                Integer[] backupNums = (Integer[]) msg.obj;
                activity.localNumsText.setText(backupNums[0].toString());
                activity.cloudNumsText.setText(backupNums[1].toString());
                activity.upNumsText.setText(backupNums[2].toString());
                // When the third count is zero, upNumsText becomes INVISIBLE rather than GONE, so
                // its layout space is kept.
                if (backupNums[2] > 0) {
                    activity.upNumsText.setVisibility(View.VISIBLE);
                } else {
                    activity.upNumsText.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                DialogFactory.dismissDialog();
                activity.updateLastBackupInfo();
                break;
        }
    }
}
