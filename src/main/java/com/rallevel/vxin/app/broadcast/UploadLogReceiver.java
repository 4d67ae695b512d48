/*
 * Listens for the app's upload-log action and has UploadManager send the stored error logs; any
 * other action is ignored.
 */
package com.rallevel.vxin.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.app.net.UploadManager;

public class UploadLogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.rallevel.vxin.ACTION_UPLOAD_LOG".equals(intent.getAction())){
            UploadManager.getInstance(context).uploadErrorLogs();
        }
    }
}
