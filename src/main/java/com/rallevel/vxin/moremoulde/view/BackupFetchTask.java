/*
 * Creates a local backup in the background and routes the returned string on the UI thread. A
 * usable value goes to the activity's upload, while each failure closes the shared progress dialog
 * and shows a toast.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogFactory;

class BackupFetchTask extends AsyncTask {
    final CloudBackupActivity activity;
    BackupFetchTask(CloudBackupActivity activity) {
        this.activity = activity;
    }

    protected String fetchBackupData(Object[] params) {
        return BackupHelper.createLocalBackup(activity.context);
    }

    /**
     * There are three outcomes: null or "" is a generic failure, the literal "nodata" gets a toast
     * pointing at empty contacts or missing contact-read permission, and anything else is treated
     * as the file to upload.
     */
    protected void handleBackupData(String result) {
        if (result != null && !result.equals("")) {
            if (result.equals("nodata")) {
                DialogFactory.dismissDialog();
                Toast.makeText(activity.context,
                        "备份失败，请检查本地通讯录是否有联系人或是否有读取联系人权限!",
                        Toast.LENGTH_SHORT).show();
            } else {
                activity.uploadFile(result);
            }
        } else {
            DialogFactory.dismissDialog();
            Toast.makeText(activity.context, "备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchBackupData(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleBackupData((String) result);
    }
}
