/*
 * Builds an archive name off the UI thread with AsyncTask. Back on the UI thread, it either starts
 * the activity's upload with that name or closes the shared dialog and shows a failure toast.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogFactory;

class BackupExportTask extends AsyncTask {
    final CloudBackupActivity activity;
    BackupExportTask(CloudBackupActivity activity) {
        this.activity = activity;
    }

    protected String fetchExportData(Object[] params) {
        return BackupHelper.buildArchiveName(activity.context);
    }

    /**
     * A null or empty string counts as failure; any other value is passed to uploadFile unchanged.
     */
    protected void handleExportData(String result) {
        if (result != null && !result.equals("")) {
            activity.uploadFile(result);
        } else {
            DialogFactory.dismissDialog();
            Toast.makeText(activity.context, "备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchExportData(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleExportData((String) result);
    }
}
