/*
 * Zips the SDK log directory into the activity's feedback folder off the UI thread. On success it
 * posts the resulting zip File to the activity's handler with what set to -1; on failure it shows
 * a toast.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.AsyncTask;
import android.os.Message;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;

import java.io.File;

class LogZipTask extends AsyncTask {
    private final String zipName;
    final PublishFeedBackActivity activity;
    LogZipTask(PublishFeedBackActivity activity, String fileName) {
        this.activity = activity;
        zipName = fileName;
    }

    /**
     * params[0] is the zip base name given to execute; handleZipResult rebuilds the path from
     * zipName instead, so the two must match for that File to point at the written archive.
     */
    protected Boolean zipLogs(Object[] params) {
        String fileName = (String) params[0];
        String logDir = AppConfig.DIRECTORY + "/sipSDKlog/";
        String zipPath = activity.feedbackDir + "log/";
        return activity.zipDirectory(logDir, zipPath, fileName);
    }

    protected void handleZipResult(Boolean result) {
        DialogFactory.dismissDialog();
        if (result) {
            // The path is feedbackDir + "log/" + zipName + ".zip", which is the folder zipLogs
            // wrote into.
            File file = new File(activity.feedbackDir + "log/" + zipName + ".zip");
            Message msg = new Message();
            msg.what = -1;
            msg.obj = file;
            activity.handler.sendMessage(msg);
        } else {
            ToastUtils.show(activity, "获取日志失败,请稍后再试");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return zipLogs(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleZipResult((Boolean) result);
    }
}
